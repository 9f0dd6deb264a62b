/*
 * Fragment listing one user's posts, fetched 20 per page from a path that ends in that user's id.
 * The one-argument constructor puts the id into the arguments bundle, and onCreate reads it back
 * before initialize sends the first request. The refresh and load-more listeners set pageNum and
 * refreshState, which the load callback then uses to replace or append rows and to stop the
 * matching spinner. A "deleteTopic" broadcast restarts the list, and tapping a row opens that
 * topic's detail screen.
 */
package com.belvaza.hekeda.bbs.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.quanotra.MobileCampus.haust.R;
import com.beldatix.common.view.XListView;
import com.belvaza.hekeda.bbs.adapter.UserTopicListAdapter;
import com.belvaza.hekeda.bbs.info.BBs_Othor_User_Topic_Info;
import com.belvaza.hekeda.bbs.activity.BBs_Topic_Detail_Activity;
import com.belvaza.hekeda.http.HttpCallback;
import com.belvaza.hekeda.http.HttpClient;
import com.belvaza.ui.common.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户详情动态列表
 *
 */
@SuppressLint("ValidFragment")
public class Fragment_User_Details_Dongtai  extends BaseFragment{


	XListView listView;
	private static final int STATE_REFRESH = 0;
	private static final int STATE_LOAD_MORE = 1;
	
	
	
	/**
	 * Holds STATE_REFRESH or STATE_LOAD_MORE and is read by the load callback and onLoadComplete;
	 * it starts at 0, so the first load counts as a refresh.
	 */
	int refreshState;
	int pendingState;
	
	
	UserTopicListAdapter adapter;
	
	/**
	 * The adapter is given this same list; the callback changes it in place and then notifies the
	 * adapter.
	 */
	List<BBs_Othor_User_Topic_Info.RecordEntity> topics = new ArrayList<>();
	
	int pageNum = 1;
	int pageSize = 20; 
	
	private String userId;
	
	 /**
	  * The user id is kept in the arguments, which the system gives back to a fragment it re-creates
	  * through the empty constructor, and is used in the request path.
	  */
	 public Fragment_User_Details_Dongtai(){
	 }

	 /**
	  * Stores the id under "userId" so onCreate can read it back.
	  */
	 public Fragment_User_Details_Dongtai(String userId){
	    	Bundle args = new Bundle();
	    	args.putString("userId", userId);
	    	setArguments(args);
	    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments to hold "userId". This runs before initialize, so userId is ready
		// when loadTopics builds its path.
		this.userId = getArguments().getString("userId");
	}
	/**
	 * Field initializers run at construction, before initViews attaches them to the adapter and
	 * the list.
	 */
	private UserTopicListAdapter.OnUserTopicActionListener adapterListener = new UserTopicActionListener(this);
	private BroadcastReceiver topicReceiver = new UserTopicReceiver(this);
	
	
	private void initViews() {
		listView = findViewAs(R.id.xflash_list_h);
		
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		
		adapter = new UserTopicListAdapter(getActivity() , topics, 0);
		
		adapter.setActionListener(adapterListener);
		
		listView.setAdapter(adapter);
		listView.setRefreshListener(new UserTopicRefreshListener(this));
	}
	
	final void loadTopics() {
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("page", String.valueOf(pageNum));
		params.put("rows", String.valueOf(pageSize));
		// The user id goes into the path, while page and rows go in the parameters.
		String url = "http://portal.example/rrt-quanzi/topic/ofuser/" + userId;
		HttpClient.post(url, params , new UserTopicLoadCallback(this));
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
		// Only "deleteTopic" is registered here; the receiver stays active until onDestroy.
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


	/**
	 * Has no null check, so it relies on initViews having run; the receiver that calls it is only
	 * registered after initViews.
	 */
	public void refreshList(){
		listView.startRefresh();
		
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

	static class UserTopicActionListener implements UserTopicListAdapter.OnUserTopicActionListener {
		private final Fragment_User_Details_Dongtai fragment;

		UserTopicActionListener(Fragment_User_Details_Dongtai fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onOpenTopic(BBs_Othor_User_Topic_Info.RecordEntity record) {
			Intent intent = new Intent(fragment.getActivity(), BBs_Topic_Detail_Activity.class);
			// Opens the topic by the record's own ID.
			intent.putExtra("topicID", record.getID());
			intent.putExtra("isShowInput", "0");
			fragment.startActivity(intent);
		}
	}

	static class UserTopicRefreshListener implements XListView.RefreshListener {
		private final Fragment_User_Details_Dongtai fragment;

		UserTopicRefreshListener(Fragment_User_Details_Dongtai fragment) {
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

	static class UserTopicLoadCallback extends HttpCallback {
		private final Fragment_User_Details_Dongtai fragment;

		UserTopicLoadCallback(Fragment_User_Details_Dongtai fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(String response) {
			BBs_Othor_User_Topic_Info info = JSON.parseObject(response, BBs_Othor_User_Topic_Info.class);
			// A bad or unsuccessful reply goes to onFailure, which only rolls back the page and
			// stops the spinner; no message is shown in this fragment.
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
			// Load-more stays on only while page is below pageTotal: page 1 of 4 keeps it on, and
			// page 4 of 4 turns it off.
			fragment.listView.setPullLoadEnable(info.getMessage().getPage() < info.getMessage().getPageTotal());
			fragment.onLoadComplete();
		}

		@Override
		public void onFailure(String message) {
			// Undoes the increment from onLoadMore so the next attempt requests the same page
			// again.
			if (fragment.refreshState == STATE_LOAD_MORE) {
				fragment.pageNum--;
			}
			fragment.onLoadComplete();
		}
	}

	static class UserTopicReceiver extends BroadcastReceiver {
		private final Fragment_User_Details_Dongtai fragment;

		UserTopicReceiver(Fragment_User_Details_Dongtai fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			fragment.refreshList();
		}
	}


	
	
}
