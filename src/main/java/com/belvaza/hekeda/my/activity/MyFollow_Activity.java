/*
 * Loads, page by page, the users followed by the account whose id arrives as the "userid" extra,
 * and shows them in a pull-to-refresh list; tapping a row opens that user's details by username.
 * It uses the same paging scheme as the fans screen: FollowRefreshListener sets loadMode and
 * pageNumber, loadFollows sends the request, and FollowLoadCallback replaces or appends rows, or
 * rolls back a failed page step. With no user id, no request is ever sent, so the list stays empty
 * and both pull gestures stay disabled.
 */
package com.belvaza.hekeda.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.common.view.XListView;
import com.belvaza.hekeda.bbs.info.BBs_Othor_User_Follow_Info;
import com.belvaza.hekeda.bbs.activity.BBs_User_Details_Activity;
import com.belvaza.hekeda.net.HttpClient;
import com.belvaza.hekeda.net.RequestCallback;
import com.belvaza.hekeda.my.adapter.FollowAdapter;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFollow_Activity extends BaseActivity {

	private TitleView titleView;
	FollowAdapter adapter;
	XListView listView;
	MyFollow_Activity activity;
	private int pending;
	private static final int MODE_REFRESH = 0;
	private static final int MODE_LOAD_MORE = 1;
	int pageNumber = 1;
	private String followUrl = "http://campus.example/rrt-portal/mobile/rule/user/follows";
	private String userIdKey = "userid1";
	private String userId;
	int pageSize = 20;
	
	private FollowAdapter.ActionListener actionListener = new FollowActionListener(this);
	List<BBs_Othor_User_Follow_Info.Record_User_Follow_Info> followList = new ArrayList<>();
	int loadMode;

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  	 super.onCreate(savedInstanceState);
	     // Reuses the fans screen's layout, so the view ids below are the same as there.
	     setContentView(R.layout.activity_fans_my);
	     activity=this;
	     Intent intent = getIntent();
	     if(intent != null) {
	    	// userId stays null when the extra is absent; loadFollows then sends nothing.
	    	userId = intent.getStringExtra("userid");
	    }
	     initViews();
	     // loadMode is still 0 (MODE_REFRESH) here, so the first response replaces the list.
	     loadFollows();
	     bindListeners();
	    }

	/**
	 * 布局初始化
	 */
	private void initViews() {
		titleView = findViewAs(R.id.tv_titleView);
		titleView.setTitle("我的关注");
		titleView.getRightLayout().setVisibility(View.GONE);
		listView = findViewAs(R.id.xflash_list_h);
		// Gestures stay off until a successful response; without a user id that never happens, so
		// the refresh listener cannot fire either.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		// Adapter and callback share this followList instance; rows appear through
		// notifyDataSetChanged, so the field must not be replaced.
		adapter=new FollowAdapter(activity,followList);
		adapter.setActionListener(actionListener);
		listView.setAdapter(adapter);
		listView.setRefreshListener(new FollowRefreshListener(this));
	}

	/**
	 * 加载关注列表的网络请求方法
	 */
	final void loadFollows() {
		// An empty id makes this a no-op with no callback, so finishRefresh is not reached; this
		// is harmless only because the gestures that start an indicator are still disabled.
		if(!TextUtils.isEmpty(userId)) {
		Map<String, String> params = new HashMap<String, String>();
		// The id is sent under the parameter name held in userIdKey, along with the 1-based page
		// and the page size.
		params.put(userIdKey, String.valueOf(userId));
		params.put("page", String.valueOf(pageNumber));
		params.put("rows", String.valueOf(pageSize));
		HttpClient.request(followUrl, params, new FollowLoadCallback(this));
      }
   }

	    /**
		 * 结束刷新或加载更多
		 */
	final void finishRefresh() {
		// loadMode starts at 0 (MODE_REFRESH). Values other than 0 or 1 end nothing.
		if(loadMode == MODE_REFRESH) {
			listView.stopRefresh();
		} else if(loadMode == MODE_LOAD_MORE) {
			listView.stopLoadMore();
			}
	  }

		private void bindListeners() {
			titleView.getBackButton().setOnClickListener(new FollowBackListener(this));
		    }

	static class FollowActionListener implements FollowAdapter.ActionListener {
		private final MyFollow_Activity owner;

		FollowActionListener(MyFollow_Activity owner) {
			this.owner = owner;
		}

		@Override
		public void onOpenUser(BBs_Othor_User_Follow_Info.Record_User_Follow_Info user) {
			Intent intent = new Intent(owner, BBs_User_Details_Activity.class);
			intent.putExtra("username", user.getUsername());
			owner.startActivity(intent);
		}
	}

	static class FollowRefreshListener implements XListView.RefreshListener {
		private final MyFollow_Activity owner;

		FollowRefreshListener(MyFollow_Activity owner) {
			this.owner = owner;
		}

		@Override
		public void onRefresh() {
			owner.loadMode = MODE_REFRESH;
			// Going back to page 1 in MODE_REFRESH makes the callback clear and refill the list.
			owner.pageNumber = 1;
			owner.loadFollows();
		}

		@Override
		public void onLoadMore() {
			owner.loadMode = MODE_LOAD_MORE;
			// Raised before sending; a failed request lowers it again, e.g. 4 → 5 → failure → 4.
			owner.pageNumber++;
			owner.loadFollows();
		}
	}

	static class FollowLoadCallback extends RequestCallback<BBs_Othor_User_Follow_Info> {
		private final MyFollow_Activity owner;

		FollowLoadCallback(MyFollow_Activity owner) {
			this.owner = owner;
		}

		@Override
		public void onSuccess(BBs_Othor_User_Follow_Info result) {
			// A null body or a null message takes the failure path, so the list is kept and the
			// page step is undone.
			if (result == null || result.getMessage() == null) {
				onFailure(null);
				return;
			}
			if (owner.loadMode == MODE_REFRESH) {
				owner.followList.clear();
			}
			if (result.getMessage().getRecord() != null) {
				owner.followList.addAll(result.getMessage().getRecord());
			}
			owner.adapter.notifyDataSetChanged();
			owner.listView.setPullRefreshEnable(true);
			// Load-more stays on only while page < pageTotal, e.g. page 2 of 2 switches it off.
			owner.listView.setPullLoadEnable(result.getMessage().getPage() < result.getMessage().getPageTotal());
			owner.finishRefresh();
		}

		@Override
		public void onFailure(String message) {
			// Only a load-more failure changes the page; a failed refresh keeps page 1 and the old
			// rows.
			if (owner.loadMode == MODE_LOAD_MORE) {
				owner.pageNumber--;
			}
			owner.finishRefresh();
		}
	}

	static class FollowBackListener implements View.OnClickListener {
		private final MyFollow_Activity owner;

		FollowBackListener(MyFollow_Activity owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View v) {
			owner.finish();
		}
	}
}
