/*
 * Edits one profile text, a nickname when the "tag" extra is "1" or a description when it is "2",
 * starting from the "oldtext" extra. For each of those tags, a hard input filter and a softer
 * watcher bound the length. Confirm posts the trimmed text to the server, and only on success
 * returns result code 8002 carrying the tag and the new text, then closes. A touch outside the
 * focused EditText hides the soft keyboard.
 */
package com.belvaza.hekeda.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.belvaza.hekeda.net.HttpClient;
import com.belvaza.hekeda.net.RequestCallback;
import java.util.HashMap;
import java.util.Map;
import android.text.TextWatcher;
import android.view.KeyEvent;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.widget.TitleView;

public class My_Modify_Activity extends BaseActivity {

	private TitleView titleView;
	EditText editText;
	My_Modify_Activity activity;
	private TextView tipsView;
	private Button confirmButton;
	String editType = "";
	private String oldText;
	String originalText;
	String itemId;

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  	 super.onCreate(savedInstanceState);
	     setContentView(R.layout.activity_modify_my);
	     activity=this;
		 // Each extra is taken only when it is non-empty; otherwise editType stays "" and oldText
		 // stays null, so neither title branch below runs and no length limit is set.
		 if(!TextUtils.isEmpty(getIntent().getStringExtra("tag"))) {
				editType = getIntent().getStringExtra("tag");
				}
		 if(!TextUtils.isEmpty(getIntent().getStringExtra("oldtext"))) {
				oldText = getIntent().getStringExtra("oldtext");
				}
		 if(!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
				itemId = getIntent().getStringExtra("id");
				}
	     initViews();
	     bindListeners();
	    }

	private void initViews() {
		titleView = findViewAs(R.id.tv_titleView);
		editText = findViewAs(R.id.etSuggest);
		confirmButton = findViewAs(R.id.btnConfirm);
		tipsView = findViewAs(R.id.tvTips);
		tipsView.setVisibility(View.GONE);
		if("1".equals(editType)) {
			titleView.setTitle("修改昵称");
			editText.setHint("请输入昵称，限15个字符");
			// The filter accepts up to 20 characters per edit and the watcher then cuts anything
			// past 15 with a toast. Pasting 18 characters passes the filter and is cut to 15;
			// pasting 25 is cut to 20 by the filter, then to 15.
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			addLengthLimit(editText,15);
		} else if("2".equals(editType)) {
			titleView.setTitle("修改描述");
			editText.setHint("请输入描述，限50个字符");
			// Same scheme for descriptions: the filter allows 55, and the watcher trims to 50 and
			// shows a toast.
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(55)});
			addLengthLimit(editText,50);
		} 
		editText.setText(oldText);
		Editable editable = editText.getText();
		// Places the caret after the prefilled text so typing continues at the end.
		Selection.setSelection(editable, editable.length());
	 }

	/**
	 * 设置编辑栏输入字数的限制
	 */
	private void addLengthLimit(EditText editText ,int limitNumber) {
		// The same editor-action listener is added with each limit, so Enter is consumed only for
		// tags "1" and "2".
		editText.addTextChangedListener(new LengthLimitWatcher(this,limitNumber));//设置长度限制
		editText.setOnEditorActionListener(new EditorActionListener(this));
	 }

	private void bindListeners() {
		titleView.getBackButton().setOnClickListener(new ModifyBackListener(this));
		confirmButton.setOnClickListener(new ModifyConfirmListener(this));
	}

	/**
	 * 判断触摸点是否在EditText之外
	 */
	public boolean isOutsideEditText(View v, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the touch falls outside its
		// window rectangle; a null or non-EditText view gives false. The bounds are strict, e.g.
		// with left 100 and width 200, x = 300 counts as outside.
		if (v != null && (v instanceof EditText)) {
			int[] location = {0, 0};
			v.getLocationInWindow(location);
			int left = location[0],
				top = location[1],
				bottom = top + v.getHeight(),
				right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)
				return false;
			else
				return true;
		}
		return false;
	 }

	/**
	 * 触摸EditText之外的区域时隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is checked; the keyboard is hidden but the touch is still dispatched
		// normally, so the tapped control still responds.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, event)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			return super.dispatchTouchEvent(event);
		 }
		if (getWindow().superDispatchTouchEvent(event))
			return true;
		return onTouchEvent(event);
	   }

	/**
	 * 超过字数时截断并提示
	 */
	static class LengthLimitWatcher implements TextWatcher {
		private final My_Modify_Activity activity;
		private final int limit;

		LengthLimitWatcher(My_Modify_Activity activity, int limit) {
			this.activity = activity;
			this.limit = limit;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The setText call below runs this watcher again; on that pass the length equals the
			// limit, so the trimming stops after one round.
			if (s.length() > limit) {
				activity.editText.setText(s.subSequence(0, limit));
				// setText resets the caret, so it is moved to the end of the trimmed text.
				Selection.setSelection(activity.editText.getText(), limit);
				activity.showToast("最多" + limit + "个字");
			}
		}
	}

	/**
	 * 不接受回车换行
	 */
	static class EditorActionListener implements TextView.OnEditorActionListener {
		EditorActionListener(My_Modify_Activity activity) {
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Consumes hardware or IME Enter key events so the field stays single-line; IME
			// actions that come with a null event return false and are handled by default.
			return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
		}
	}

	static class ModifyBackListener implements View.OnClickListener {
		private final My_Modify_Activity activity;

		ModifyBackListener(My_Modify_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/**
	 * 保存到服务器，成功后把新值交回个人中心
	 */
	static class ModifyConfirmListener implements View.OnClickListener {
		private final My_Modify_Activity activity;

		ModifyConfirmListener(My_Modify_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Trimmed first, so input made only of spaces counts as empty and is rejected.
			final String text = activity.editText.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				activity.showToast("内容不能为空");
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			// Tag "1" sends the nickname key; any other tag, "" included, sends the description
			// key.
			params.put("1".equals(activity.editType) ? "kjnc" : "kjms", text);
			HttpClient.post("http://portal.school.example/rrt-portal/mobile/user/curr/update", params, new RequestCallback<JSONObject>(activity, true) {
				@Override
				public void onSuccess(JSONObject result) {
					// Runs only on success; the tag lets the caller tell which field changed, and
					// the text returned is the trimmed value that was sent.
					activity.setResult(8002, new Intent().putExtra("tag", activity.editType).putExtra("text", text));
					activity.finish();
				}
			});
		}
	}
}
