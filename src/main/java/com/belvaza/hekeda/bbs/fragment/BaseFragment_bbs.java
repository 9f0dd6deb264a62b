/*
 * Fragment showing a paged feed of posts from all circles, loaded from the server 20 at a time.
 * initialize builds the list and adapter, loads page 1 and registers a receiver. The refresh and
 * load-more listeners set pageNum and refreshState before calling loadPosts, and PostLoadCallback
 * reads them back to decide whether to replace or append rows and which spinner to stop. A
 * "deleteTopic" or "postTopic" broadcast, or the fragment being shown again, triggers another
 * load. Tapping a post that has a topic opens the topic detail screen.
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
import com.belvaza.hekeda.bbs.adapter.PostListAdapter;
import com.belvaza.hekeda.bbs.info.BBs_Post_Info;
import com.belvaza.hekeda.http.HttpCallback;
import com.belvaza.hekeda.http.HttpClient;
import com.belvaza.ui.common.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragment_bbs extends BaseFragment {

	
	XListView listView;
	
	PostListAdapter adapter;
	
	private static final int STATE_REFRESH = 0;
	private static final int STATE_LOAD_MORE = 1;
	
	/**
	 * Read by both the load callback and onLoadComplete, so it must be set before loadPosts is
	 * called.
	 */
	int refreshState;
	int lastState;
	
	/**
	 * The adapter is given this same list; the callback changes it in place and then notifies the
	 * adapter.
	 */
	List<BBs_Post_Info.RecordEntity> posts = new ArrayList<>();
	
	int pageNum = 1;
	int pageSize = 20; 
	
	String listUrl = "http://portal.example/rrt-quanzi/dynamic/group/all";
	
	
	/**
	 * Field initializers run when the fragment is constructed, so both objects exist before
	 * initialize wires them in.
	 */
	private PostListAdapter.OnPostActionListener adapterListener = new PostActionListener(this);
	private BroadcastReceiver topicReceiver = new PostTopicReceiver(BaseFragment_bbs.this);
	
	
	private void initViews() {
		listView = findViewAs(R.id.xflash_list_h);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		// Uses the application context rather than the activity for the adapter.
		adapter = new PostListAdapter(getActivity().getApplicationContext(), posts);
		adapter.setActionListener(adapterListener);
		listView.setAdapter(adapter);
		listView.setRefreshListener(new PostRefreshListener(this));
	}
	
	final void loadPosts() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(pageNum));
		params.put("rows", String.valueOf(pageSize));
		// The reply arrives later in PostLoadCallback, which reads the state fields as they stand
		// at that moment.
		HttpClient.post(listUrl, params , new PostLoadCallback(this));
	}
	
	final void onLoadComplete() {
		if(refreshState == STATE_REFRESH) {
			// 如果已刷新数据
			listView.stopRefresh();
		}else if(refreshState == STATE_LOAD_MORE) {
			listView.stopLoadMore();
		}
	}
	
	/**
	 * The receiver stays registered with the activity until onDestroy removes it.
	 */
	private void registerTopicReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("deleteTopic");
		filter.addAction("postTopic");
		getActivity().registerReceiver(topicReceiver, filter);
	}





	@Override
	protected int getLayoutId() {
		return R.layout.fragment_bbs_list;
	}

	@Override
	protected void initialize() {
		initViews();
		loadPosts();
		registerTopicReceiver();
	}
	
	/**
	 * Does nothing until initViews has created the list; otherwise it hands off to the list's
	 * startRefresh.
	 */
	public void refreshList(){
		if(listView!=null){
			//刷新动态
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
        	loadPosts();
        }
    }




	
	static class PostActionListener implements PostListAdapter.OnPostActionListener {
		private final BaseFragment_bbs fragment;

		PostActionListener(BaseFragment_bbs fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onOpenTopic(BBs_Post_Info.RecordEntity record) {
			// A post without a topic cannot be opened, so the tap is ignored.
			if (record.getTopic() == null) {
				return;
			}
			Intent intent = new Intent(fragment.getActivity(), BBs_Topic_Detail_Activity.class);
			intent.putExtra("topicID", record.getTopic().getId());
			intent.putExtra("isShowInput", "0");
			fragment.startActivity(intent);
		}
	}

	static class PostRefreshListener implements XListView.RefreshListener {
		private final BaseFragment_bbs fragment;

		PostRefreshListener(BaseFragment_bbs fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			fragment.refreshState = STATE_REFRESH;
			fragment.pageNum = 1;
			fragment.loadPosts();
		}

		@Override
		public void onLoadMore() {
			fragment.refreshState = STATE_LOAD_MORE;
			fragment.pageNum++;
			fragment.loadPosts();
		}
	}

	static class PostLoadCallback extends HttpCallback {
		private final BaseFragment_bbs fragment;

		PostLoadCallback(BaseFragment_bbs fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(String response) {
			BBs_Post_Info info = JSON.parseObject(response, BBs_Post_Info.class);
			if (info == null || !info.isSuccess() || info.getMessage() == null) {
				onFailure("加载失败");
				return;
			}
			// A refresh replaces all rows, and a load-more appends to them.
			if (fragment.refreshState == STATE_REFRESH) {
				fragment.posts.clear();
			}
			fragment.posts.addAll(info.getMessage().getRecord());
			fragment.adapter.notifyDataSetChanged();
			// Pull-to-refresh is switched on only after the first successful load.
			fragment.listView.setPullRefreshEnable(true);
			// Load-more stays enabled only while pages remain: page 2 of 3 keeps it on, and page 3
			// of 3 turns it off.
			fragment.listView.setPullLoadEnable(info.getMessage().getPage() < info.getMessage().getPageTotal());
			fragment.onLoadComplete();
		}

		@Override
		public void onFailure(String message) {
			// Undoes the increment from onLoadMore so the next attempt asks for the same page: a
			// failed request for page 3 puts pageNum back to 2.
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

	static class PostTopicReceiver extends BroadcastReceiver {
		private final BaseFragment_bbs fragment;

		PostTopicReceiver(BaseFragment_bbs fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			fragment.refreshList();
		}
	}
}
