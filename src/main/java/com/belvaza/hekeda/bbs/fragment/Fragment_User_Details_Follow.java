/*
 * Fragment showing, for one user, either the people they follow or their followers, 20 rows per
 * page. onCreate reads followType and userId from the arguments and chooses the endpoint and the
 * parameter name for the id: type 1 uses "userid1" and every other type uses "userid2". The
 * refresh and load-more listeners set pageNum and refreshState before calling loadUsers, and the
 * callback then replaces or appends rows and stops the matching spinner. A "folowedAction"
 * broadcast reloads from page 1, and tapping a row opens that user's detail screen.
 */
package com.belvaza.hekeda.bbs.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.quanotra.MobileCampus.haust.R;
import com.beldatix.common.view.XListView;
import com.belvaza.hekeda.bbs.adapter.UserFollowListAdapter;
import com.belvaza.hekeda.bbs.info.BBs_Othor_User_Follow_Info;
import com.belvaza.hekeda.bbs.activity.BBs_User_Details_Activity;
import com.belvaza.hekeda.http.HttpCallback;
import com.belvaza.hekeda.http.HttpClient;
import com.belvaza.ui.common.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注 粉丝 列表
 *
 */
@SuppressLint("ValidFragment")
public class Fragment_User_Details_Follow extends BaseFragment{


	XListView listView;
	
	/**
	 * The default 1 is overwritten in onCreate by the argument value; if the key is missing,
	 * Bundle.getInt returns 0, which takes the else branch.
	 */
	int followType = 1;
	private String userId;
	
    private static final int STATE_REFRESH = 0;
    private static final int STATE_LOAD_MORE = 1;  
    
    /**
     * Holds STATE_REFRESH or STATE_LOAD_MORE; it starts at 0, so the first load counts as a
     * refresh.
     */
    int refreshState;
	UserFollowListAdapter adapter;
	
	int pageNum = 1;
	int pageSize = 20; 

	List<BBs_Othor_User_Follow_Info.Record_User_Follow_Info> users = new ArrayList<>();
	
	/**
	 * Both fields stay null until onCreate sets them, so loadUsers must not run before onCreate.
	 */
	private String listUrl;
	private String userIdKey;
	
	//刷新关注 粉丝列表
	private BroadcastReceiver followReceiver = new UserFollowReceiver(Fragment_User_Details_Follow.this);

	public Fragment_User_Details_Follow() {
	}

	/**
	 * The type chooses the list: 1 selects the first endpoint, and any other value selects the
	 * second.
	 */
	public Fragment_User_Details_Follow(int type , String userId){
		Bundle args = new Bundle();
		args.putInt("followType", type);
		args.putString("userId", userId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	this.followType = getArguments().getInt("followType");
    	this.userId = getArguments().getString("userId");
    	if(followType == 1){
    		listUrl = "http://portal.example/rrt-portal/mobile/rule/user/follows";
    		userIdKey = "userid1";
    	}else {
    		listUrl = "http://portal.example/rrt-portal/mobile/rule/user/followed";
    		userIdKey = "userid2";
    	}
    }
	
	private void initViews() {
		listView = findViewAs(R.id.xflash_list_h);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		
		adapter = new UserFollowListAdapter(getActivity() , users);
		
		listView.setAdapter(adapter);
		listView.setRefreshListener(new UserFollowRefreshListener(this));
	}
	
	final void loadUsers() {
		Map<String, String> params = new HashMap<String, String>();
		// String.valueOf turns a null userId into the text "null" instead of throwing.
		params.put(userIdKey, String.valueOf(userId));
		params.put("page", String.valueOf(pageNum));
		params.put("rows", String.valueOf(pageSize));
		HttpClient.post(listUrl, params , new UserFollowLoadCallback(this));
	}
	
	final void onLoadComplete() {
		if(refreshState == STATE_REFRESH) {
			listView.stopRefresh();
		}else if(refreshState == STATE_LOAD_MORE) {
			listView.stopLoadMore();
		}
	}

	/**
	 * Must run after initViews, because it needs listView.
	 */
	private void initListeners() {
		listView.setOnItemClickListener(new UserFollowItemClickListener(this));
	}

	
	private void registerFollowReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("folowedAction");
		getActivity().registerReceiver(followReceiver, filter);
	}
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_bbs_list;
	}

	@Override
	protected void initialize() {
		// Views come first because loadUsers' callback and the listeners all use listView and
		// adapter.
		initViews();
		loadUsers();
		initListeners();
		registerFollowReceiver();
		
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(followReceiver!=null){
			getActivity().unregisterReceiver(followReceiver);
		}
	}
	
	static class UserFollowRefreshListener implements XListView.RefreshListener {
		private final Fragment_User_Details_Follow fragment;

		UserFollowRefreshListener(Fragment_User_Details_Follow fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			fragment.refreshState = STATE_REFRESH;
			fragment.pageNum = 1;
			fragment.loadUsers();
		}

		@Override
		public void onLoadMore() {
			fragment.refreshState = STATE_LOAD_MORE;
			fragment.pageNum++;
			fragment.loadUsers();
		}
	}

	static class UserFollowLoadCallback extends HttpCallback {
		private final Fragment_User_Details_Follow fragment;

		UserFollowLoadCallback(Fragment_User_Details_Follow fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(String response) {
			BBs_Othor_User_Follow_Info info = JSON.parseObject(response, BBs_Othor_User_Follow_Info.class);
			// A bad or unsuccessful reply goes to onFailure, which rolls back the page and stops
			// the spinner without showing a message.
			if (info == null || !info.isSuccess() || info.getMessage() == null) {
				onFailure("加载失败");
				return;
			}
			// A refresh replaces all rows, and a load-more appends to them.
			if (fragment.refreshState == STATE_REFRESH) {
				fragment.users.clear();
			}
			fragment.users.addAll(info.getMessage().getRecord());
			fragment.adapter.notifyDataSetChanged();
			fragment.listView.setPullRefreshEnable(true);
			// Load-more stays on only while page is below pageTotal: page 2 of 2 turns it off.
			fragment.listView.setPullLoadEnable(info.getMessage().getPage() < info.getMessage().getPageTotal());
			fragment.onLoadComplete();
		}

		@Override
		public void onFailure(String message) {
			// Undoes the increment from onLoadMore so the next attempt asks for the same page; for
			// example, pageNum 3 goes back to 2.
			if (fragment.refreshState == STATE_LOAD_MORE) {
				fragment.pageNum--;
			}
			fragment.onLoadComplete();
		}
	}

	/**
	 * 关注状态变化后从第一页重新加载
	 */
	static class UserFollowReceiver extends BroadcastReceiver {
		private final Fragment_User_Details_Follow fragment;

		UserFollowReceiver(Fragment_User_Details_Follow fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Sets the state directly instead of going through the list, so the callback clears
			// the rows and onLoadComplete stops the refresh spinner.
			fragment.refreshState = STATE_REFRESH;
			fragment.pageNum = 1;
			fragment.loadUsers();
		}
	}

	/**
	 * 点一行打开该用户的主页
	 */
	static class UserFollowItemClickListener implements AdapterView.OnItemClickListener {
		private final Fragment_User_Details_Follow fragment;

		UserFollowItemClickListener(Fragment_User_Details_Follow fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Header rows shift positions: with one header, position 1 maps to index 0, and taps
			// outside the list are ignored.
			int index = position - fragment.listView.getHeaderViewsCount();
			if (index < 0 || index >= fragment.users.size()) {
				return;
			}
			Intent intent = new Intent(fragment.getActivity(), BBs_User_Details_Activity.class);
			intent.putExtra("username", fragment.users.get(index).getUsername());
			// "position" carries the index in users, not the raw adapter position.
			intent.putExtra("position", index);
			fragment.startActivity(intent);
		}
	}
}
