/*
 * Fragment listing hot topics, fetched with a GET request 20 per page. initialize builds the list,
 * loads page 1 and registers a "deleteTopic" receiver that restarts the list. The refresh and
 * load-more listeners set pageNum and refreshState before calling loadTopics, and
 * HotTopicLoadCallback reads them back to replace or append rows, enable paging and stop the
 * matching spinner. Showing the fragment again reloads the current page, and tapping a topic opens
 * its detail screen.
 */
package com.belvaza.hekeda.bbs.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.common.view.XListView;
import com.belvaza.hekeda.bbs.activity.BBs_Topic_Detail_Activity;
import com.belvaza.hekeda.bbs.adapter.HotTopicListAdapter;
import com.belvaza.hekeda.bbs.info.BBs_Host_Topic_Info;
import com.belvaza.hekeda.http.HttpCallback;
import com.belvaza.hekeda.http.HttpClient;
import com.belvaza.ui.common.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门话题列表 
 *
 */
public class Fragment_bbs_Host_Topics extends BaseFragment{


	XListView listView;
	
	private static final int STATE_REFRESH = 0;
	private static final int STATE_LOAD_MORE = 1;
	
	private static final int REQUEST_TOPIC = 1033;
	
	/**
	 * Holds STATE_REFRESH or STATE_LOAD_MORE; it starts at 0, so the first load counts as a
	 * refresh.
	 */
	int refreshState;
	
	HotTopicListAdapter adapter;
	
	/**
	 * The adapter is given this same list; the callback changes it in place and then notifies the
	 * adapter.
	 */
	List<BBs_Host_Topic_Info.RecordEntity> topics = new ArrayList<>();
	
	int pageNum = 1;
	int pageSize = 20; 

	private String hotTopicsUrl = "http://portal.example/rrt-quanzi/topic/get/m/hot";
	
	/**
	 * Field initializers run at construction, so both objects exist before initialize wires them
	 * in.
	 */
	private HotTopicListAdapter.OnHotTopicActionListener adapterListener = new HotTopicActionListener(this);
	private BroadcastReceiver topicReceiver = new HotTopicReceiver(Fragment_bbs_Host_Topics.this);
	
	
	private void initViews() {
		listView = findViewAs(R.id.xflash_list_h);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		// Uses the application context rather than the activity for the adapter.
		adapter = new HotTopicListAdapter(getActivity().getApplicationContext() , topics);

		adapter.setActionListener(adapterListener);
		listView.setAdapter(adapter);
		listView.setRefreshListener(new HotTopicRefreshListener(this));
	}
	
	final void loadTopics() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(pageNum));
		params.put("rows", String.valueOf(pageSize));
		// Sends a GET request, and the reply is handled later by HotTopicLoadCallback.
		HttpClient.get(hotTopicsUrl, params , new HotTopicLoadCallback(this));
	}
	
	final void onLoadComplete() {
		if(refreshState == STATE_REFRESH) {
			listView.stopRefresh();
		}else if(refreshState == STATE_LOAD_MORE) {
			listView.stopLoadMore();
		}
	}
	

	
	private void registerTopicReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("deleteTopic");
		// The receiver stays registered with the activity until onDestroy removes it.
		getActivity().registerReceiver(topicReceiver, filter);
	}



	@Override
	protected int getLayoutId() {
		return R.layout.fragment_bbs_list;
	}

	@Override
	protected void initialize() {
		
		initViews();
		loadTopics();
		registerTopicReceiver();
	}
	
	public void refreshList(){
		// Does nothing until initViews has created the list; otherwise it hands off to the list's
		// startRefresh.
		if(listView!=null){
			listView.startRefresh();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(topicReceiver!=null){
			getActivity().unregisterReceiver(topicReceiver);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads using the current pageNum and refreshState instead of resetting to page 1.
		if (!hidden) {
			loadTopics();
		}
	}

	
	static class HotTopicActionListener implements HotTopicListAdapter.OnHotTopicActionListener {
		private final Fragment_bbs_Host_Topics fragment;

		HotTopicActionListener(Fragment_bbs_Host_Topics fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onOpenTopic(BBs_Host_Topic_Info.RecordEntity record) {
			// A record without a topic cannot be opened, so the tap is ignored.
			if (record.getTopic() == null) {
				return;
			}
			Intent intent = new Intent(fragment.getActivity(), BBs_Topic_Detail_Activity.class);
			intent.putExtra("topicID", record.getTopic().getId());
			intent.putExtra("isShowInput", "0");
			fragment.startActivity(intent);
		}
	}

	static class HotTopicRefreshListener implements XListView.RefreshListener {
		private final Fragment_bbs_Host_Topics fragment;

		HotTopicRefreshListener(Fragment_bbs_Host_Topics fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			fragment.refreshState = STATE_REFRESH;
			fragment.pageNum = 1;
			fragment.loadTopics();
		}

		@Override
		public void onLoadMore() {
			fragment.refreshState = STATE_LOAD_MORE;
			fragment.pageNum++;
			fragment.loadTopics();
		}
	}

	static class HotTopicLoadCallback extends HttpCallback {
		private final Fragment_bbs_Host_Topics fragment;

		HotTopicLoadCallback(Fragment_bbs_Host_Topics fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(String response) {
			BBs_Host_Topic_Info info = JSON.parseObject(response, BBs_Host_Topic_Info.class);
			// A bad or unsuccessful reply goes to onFailure, which rolls back the page, stops the
			// spinner and shows a toast.
			if (info == null || !info.isSuccess() || info.getMessage() == null) {
				onFailure("加载失败");
				return;
			}
			// A refresh replaces all rows, and a load-more appends to them.
			if (fragment.refreshState == STATE_REFRESH) {
				fragment.topics.clear();
			}
			fragment.topics.addAll(info.getMessage().getRecord());
			fragment.adapter.notifyDataSetChanged();
			// Pull-to-refresh is switched on only after the first successful load.
			fragment.listView.setPullRefreshEnable(true);
			// Load-more stays on only while page is below pageTotal: page 1 of 3 keeps it on, and
			// page 3 of 3 turns it off.
			fragment.listView.setPullLoadEnable(info.getMessage().getPage() < info.getMessage().getPageTotal());
			fragment.onLoadComplete();
		}

		@Override
		public void onFailure(String message) {
			// Undoes the increment from onLoadMore so the next attempt asks for the same page: a
			// failed request for page 2 puts pageNum back to 1.
			if (fragment.refreshState == STATE_LOAD_MORE) {
				fragment.pageNum--;
			}
			fragment.onLoadComplete();
			// The toast is shown only while the fragment is still attached to an activity.
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	static class HotTopicReceiver extends BroadcastReceiver {
		private final Fragment_bbs_Host_Topics fragment;

		HotTopicReceiver(Fragment_bbs_Host_Topics fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast this receiver gets leads to a list refresh, whatever its action.
			fragment.refreshList();
		}
	}
}
