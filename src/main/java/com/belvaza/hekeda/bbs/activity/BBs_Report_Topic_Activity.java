/*
 * Lets the user report a forum topic. It loads the report types from the server into a
 * single-choice list, takes an optional reason, and submits the topic id, the chosen type and the
 * reason. onCreate reads the topic id from the intent, sets up the views, starts loading the types
 * and binds the listeners; the list stays empty if loading fails. Submitting is refused with a
 * toast until a type is picked, and a successful submit closes the screen.
 */
package com.belvaza.hekeda.bbs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.hekeda.bbs.adapter.ReportTypeAdapter;
import com.belvaza.hekeda.bbs.info.BBs_Report_List_Info;
import com.belvaza.hekeda.http.HttpCallback;
import com.belvaza.hekeda.http.HttpClient;
import com.belvaza.hekeda.net.RequestCallback;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.widget.TitleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBs_Report_Topic_Activity extends BaseActivity {
	BBs_Report_Topic_Activity self;
	private TitleView titleView;
	EditText contentEdit;
	ListView reportList;
	List<BBs_Report_List_Info.Message_BBs_Report> reportItems;
	ReportTypeAdapter reportAdapter;
	/**
	 * topicId comes from the "TOPIC_ID" extra (the detail pages' name) and is null when that extra is absent. selectedType
	 * stays null until a type is chosen.
	 */
	String topicId, selectedType = null;

	private void initViews() {
		titleView = findViewAs(R.id.tv_titleView);
		titleView.getRightLayout().setVisibility(View.VISIBLE);
		titleView.getRightImage().setVisibility(View.GONE);
		titleView.getRightText().setVisibility(View.VISIBLE);
		titleView.getRightText().setText("提交");
		// Uses self, so onCreate must set self before it calls initViews.
		titleView.getRightText().setTextColor(self.getResources().getColor(com.belvaza.zbar.R.color.white));
		reportList = findViewAs(R.id.listview);
		contentEdit = findViewAs(R.id.et_text);
	}


	private void loadReportTypes() {
		// No parameters are sent; ReportTypesCallback fills the list from the reply.
		HttpClient.get("http://bbs.campus.example/rrt-quanzi/topic/report/types", null, new ReportTypesCallback(self));
	}


	private void bindListeners() {
		titleView.getBackButton().setOnClickListener(new BackClickListener(self));
		titleView.getRightLayout().setOnClickListener(new SubmitClickListener(self));
		reportList.setOnItemClickListener(new ReportItemClickListener(self));
	}

	/**
	 * 判断点击位置是否在EditText以外
	 */
	public boolean isOutsideEditText(View v, MotionEvent event) {
		// Same hit test as in BBs_Push_Topic_Activity: strict bounds in window coordinates, and
		// false for a null or non-EditText focus.
		boolean isOutside = false;
		if (v != null && (v instanceof EditText)) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();

			if (!(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)) {
				// 点击区域在edittext外
				isOutside = true;
			}
		}
		return isOutside;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean isConsumed = false;

		// A down touch outside the focused EditText hides the soft keyboard; every event is still
		// dispatched as usual.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 获取当前得到焦点的View
			View view = getCurrentFocus();
			if (isOutsideEditText(view, event)) {
				// 需要隐藏输入法
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (manager != null)
					manager.hideSoftInputFromWindow(
							view.getWindowToken(), 0);
			}
			isConsumed = super.dispatchTouchEvent(event);
		} else {
			Window win = getWindow();
			if (win.superDispatchTouchEvent(event))
				isConsumed = true;
			else {
				isConsumed = onTouchEvent(event);
			}
		}
		return isConsumed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_report_bbs);
		// self is set before initViews and loadReportTypes, which both use it.
		self = this;
		topicId = this.getIntent().getStringExtra("TOPIC_ID");
		initViews();
		//加载举报选项
		loadReportTypes();
		bindListeners();
	}

	/**
	 * 举报类型列表
	 */
	static class ReportTypesCallback extends HttpCallback {
		private final BBs_Report_Topic_Activity activity;

		ReportTypesCallback(BBs_Report_Topic_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			BBs_Report_List_Info info = JSON.parseObject(response, BBs_Report_List_Info.class);
			// A missing body, a false success flag or a null type list all end in the same 加载失败
			// toast, and no adapter is set, so the list stays empty.
			if (info == null || !info.isSuccess() || info.getMessage() == null) {
				onFailure("加载失败");
				return;
			}
			// The list and adapter are kept so that the item click listener can change the check
			// marks and redraw.
			activity.reportItems = info.getMessage();
			activity.reportAdapter = new ReportTypeAdapter(activity, activity.reportItems);
			activity.reportList.setAdapter(activity.reportAdapter);
		}

		@Override
		public void onFailure(String message) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}

	static class BackClickListener implements View.OnClickListener {
		private final BBs_Report_Topic_Activity activity;

		BackClickListener(BBs_Report_Topic_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/**
	 * 选中一种举报类型
	 */
	static class ReportItemClickListener implements AdapterView.OnItemClickListener {
		private final BBs_Report_Topic_Activity activity;

		ReportItemClickListener(BBs_Report_Topic_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Exactly one item ends up checked: the tapped one is set and all the others are
			// cleared before the adapter redraws.
			for (int i = 0; i < activity.reportItems.size(); i++) {
				activity.reportItems.get(i).setIsChecked(i == position);
			}
			// selectedType holds the item's key, which the submit sends as type.
			activity.selectedType = activity.reportItems.get(position).getKEY();
			activity.reportAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 提交举报：话题id、举报类型和理由
	 */
	static class SubmitClickListener implements View.OnClickListener {
		private final BBs_Report_Topic_Activity activity;

		SubmitClickListener(BBs_Report_Topic_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// TextUtils.isEmpty treats both null and an empty key as no selection.
			if (TextUtils.isEmpty(activity.selectedType)) {
				Toast.makeText(activity, "请选择举报类型", Toast.LENGTH_SHORT).show();
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("htid", activity.topicId);
			params.put("type", activity.selectedType);
			// The reason is trimmed and may be empty; only the type is required.
			params.put("content", activity.contentEdit.getText().toString().trim());
			// This request uses the HttpClient from the net package with a typed callback, while
			// the type list uses the one from the http package.
			com.belvaza.hekeda.net.HttpClient.post("http://bbs.campus.example/rrt-quanzi/topic/report/save", params, new RequestCallback<BaseResponseInfo>() {
				@Override
				public void onSuccess(BaseResponseInfo result) {
					Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
					// The screen closes only on success; a failure shows the message and keeps the
					// input for another try.
					activity.finish();
				}

				@Override
				public void onFailure(String message) {
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
