/*
 * Shows a paged list of the user's circles fetched from the server and hands the one the user taps
 * back to the screen that opened it. onCreate builds the title bar and list, requests page 1, then
 * wires up clicks. Each static nested listener and callback holds the activity and reads or
 * changes its shared pageNum, refreshState and circles fields. A tapped row is returned through
 * setResult with RESULT_OK before the activity finishes, while the back button finishes without
 * setting a result.
 */
package com.belvaza.hekeda.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.common.view.XListView;
import com.belvaza.hekeda.bbs.adapter.CircleListAdapter;
import com.belvaza.hekeda.bbs.info.BBs_Circle_Info;
import com.belvaza.hekeda.http.HttpCallback;
import com.belvaza.hekeda.http.HttpClient;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择圈子
 */
public class BBs_Xuanze_Circle_Activity extends BaseActivity {


	/**
	 * Same object as this; it is set in onCreate so the adapter and listeners can be given the
	 * activity.
	 */
	BBs_Xuanze_Circle_Activity activity;
	
	private TitleView titleView;

	
	XListView listView;
	/**
	 * Holds STATE_REFRESH or STATE_LOAD_MORE and decides which spinner onLoadComplete stops; it
	 * starts at 0, so the first load counts as a refresh.
	 */
	int refreshState;
	
	CircleListAdapter circleAdapter;
	
	int pageNum = 1;
	int pageSize = 10;
	
	/**
	 * The adapter is given this same list, so the load callback changes it in place and then
	 * notifies the adapter.
	 */
	List<BBs_Circle_Info.RecordEntity> circles = new ArrayList<>();
	private static final int STATE_REFRESH = 0;
	private static final int STATE_LOAD_MORE = 1; 

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_xuanze_bbs);
		// Must be assigned before initViews, which passes it to the adapter.
		activity = this;
		//把所有的控件初始化
		initViews();
		//请求网络获取圈子列表
		loadCircles();
		//点击事件监听
		initListeners();
	}

	/**
	 * 把所有的控件初始化
	 */
	private void initViews() {
		titleView = findViewAs(R.id.tv_titleView);
		titleView.setTitle("\u9009\u62e9\u5708\u5b50");
		listView = findViewAs(R.id.xflash_list_h);
		// Pull-to-refresh and load-more both start switched off, and nothing in this class
		// switches them on.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		
		circleAdapter = new CircleListAdapter(activity, circles);
		listView.setAdapter(circleAdapter);
		listView.setRefreshListener(new CircleRefreshListener(this));

		
	}

	/**
	 * Sends the current pageNum and pageSize as "page" and "rows", so callers set pageNum first;
	 * the reply arrives later in CircleLoadCallback.
	 */
	final void loadCircles() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(pageNum));
		params.put("rows", String.valueOf(pageSize));
		String url = "http://portal.example/rrt-quanzi/group/mine";
		HttpClient.post(url, params , new CircleLoadCallback(this));
	}
	/**
	 * 圈子加载完成
	 */
	final void onLoadComplete() {
		// Stops only the spinner that matches the kind of request that was made; any other state
		// value stops neither.
		if(refreshState == STATE_REFRESH) {
			listView.stopRefresh();
		}else if(refreshState == STATE_LOAD_MORE) {
			listView.stopLoadMore();
		}
	}
	
	/**
	 * 点击事件
	 */
	private void initListeners() {
		titleView.getBackButton().setOnClickListener(new CircleTitleClickListener(this));
		listView.setOnItemClickListener(new CircleItemClickListener(this));
	}
	
	static class CircleRefreshListener implements XListView.RefreshListener {
		private final BBs_Xuanze_Circle_Activity activity;

		CircleRefreshListener(BBs_Xuanze_Circle_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			// A refresh restarts at page 1, which makes the callback clear the list before adding
			// records.
			activity.pageNum = 1;
			activity.refreshState = STATE_REFRESH;
			activity.loadCircles();
		}

		@Override
		public void onLoadMore() {
			// Load-more asks for the next page, for example moving from 2 to 3, and the callback
			// appends those records.
			activity.pageNum++;
			activity.refreshState = STATE_LOAD_MORE;
			activity.loadCircles();
		}
	}

	static class CircleLoadCallback extends HttpCallback {
		private final BBs_Xuanze_Circle_Activity activity;

		CircleLoadCallback(BBs_Xuanze_Circle_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			// If the response does not parse, is not a success or has no message, it goes to
			// onFailure, so the spinner is still stopped and a toast is shown.
			BBs_Circle_Info info = JSON.parseObject(response, BBs_Circle_Info.class);
			if (info == null || !info.isSuccess() || info.getMessage() == null) {
				onFailure("加载失败");
				return;
			}
			// Whether to clear depends on pageNum, not refreshState: page 1 replaces the list and
			// every later page is appended.
			if (activity.pageNum == 1) {
				activity.circles.clear();
			}
			activity.circles.addAll(info.getMessage().getRecord());
			activity.circleAdapter.notifyDataSetChanged();
			activity.onLoadComplete();
		}

		@Override
		public void onFailure(String message) {
			activity.onLoadComplete();
			Toast.makeText(activity, "圈子加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	static class CircleTitleClickListener implements View.OnClickListener {
		private final BBs_Xuanze_Circle_Activity activity;

		CircleTitleClickListener(BBs_Xuanze_Circle_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/**
	 * 返回所选圈子：ID和QZMC
	 */
	static class CircleItemClickListener implements AdapterView.OnItemClickListener {
		private final BBs_Xuanze_Circle_Activity activity;

		CircleItemClickListener(BBs_Xuanze_Circle_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Header rows shift positions, so with one header, position 1 maps to index 0. A tap
			// on a header or footer falls outside the list and is ignored.
			int index = position - activity.listView.getHeaderViewsCount();
			if (index < 0 || index >= activity.circles.size()) {
				return;
			}
			BBs_Circle_Info.RecordEntity circle = activity.circles.get(index);
			Intent intent = new Intent();
			// The caller reads the chosen circle from the extras "ID" and "QZMC".
			intent.putExtra("ID", circle.getID());
			intent.putExtra("QZMC", circle.getQZMC());
			activity.setResult(RESULT_OK, intent);
			activity.finish();
		}
	}
}
