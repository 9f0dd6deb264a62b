/*
 * Loads the current user's fans page by page from the server and shows them in a pull-to-refresh
 * list; tapping a row opens that user's details screen by username. onCreate builds the views,
 * asks for page 1 and wires the back button. FansRefreshListener sets loadMode and pageNumber
 * before each call to loadFans. FansLoadCallback reads loadMode to choose between replacing and
 * appending rows, and on failure it undoes a load-more page step. Both pull gestures stay off
 * until the first response succeeds.
 */
package com.belvaza.hekeda.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.common.view.XListView;
import com.belvaza.hekeda.bbs.activity.BBs_User_Details_Activity;
import com.belvaza.hekeda.net.HttpClient;
import com.belvaza.hekeda.net.RequestCallback;
import com.belvaza.hekeda.my.Info.Fans_Info;
import com.belvaza.hekeda.my.adapter.FansAdapter;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFans_Activity extends BaseActivity {

	private TitleView titleView;
	FansAdapter adapter;
	XListView listView;
	MyFans_Activity activity;
	private int pending;
	private static final int MODE_REFRESH = 0;
	private static final int MODE_LOAD_MORE = 1;
	int pageNumber = 1;
	private String fansUrl = "http://campus.example/rrt-portal/mobile/rule/followme";
	private String userIdKey = "userid2";
	int pageSize = 20;
	
	private FansAdapter.ActionListener actionListener = new FansActionListener(this);
	List<Fans_Info.RecordEntity> fansList = new ArrayList<>();
	int loadMode;


	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  	 super.onCreate(savedInstanceState);
	     setContentView(R.layout.activity_fans_my);
	     activity=this;
	     initViews();
	     // loadMode is still 0 (MODE_REFRESH) here, so the first response clears the list before
	     // filling it.
	     loadFans();
	     bindListeners();
	    }

	/**
	 * 布局初始化
	 */
	private void initViews() {
		titleView = findViewAs(R.id.tv_titleView);
		titleView.setTitle("我的粉丝");
		titleView.getRightLayout().setVisibility(View.GONE);
		listView = findViewAs(R.id.xflash_list_h);
		// Both gestures start disabled so no refresh or page step can start before the first page
		// arrives; FansLoadCallback.onSuccess turns them on.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		// The adapter and the callback share this same fansList instance, so notifyDataSetChanged
		// is enough to show new rows; replacing the field with a new list would detach the adapter
		// from later loads.
		adapter=new FansAdapter(activity,fansList);
		adapter.setActionListener(actionListener);
		listView.setAdapter(adapter);
		listView.setRefreshListener(new FansRefreshListener(this));
	}

	/**
	 * 加载粉丝列表的网络请求方法
	 */
	final void loadFans() {
		Map<String, String> params = new HashMap<String, String>();
		// pageNumber is 1-based and changes in only three places: reset to 1 by onRefresh, raised
		// by onLoadMore, and lowered again by onFailure.
		params.put("page", String.valueOf(pageNumber));
		params.put("rows", String.valueOf(pageSize));
		// Each call creates a new callback bound to this activity; responses are matched to a mode
		// only through the shared loadMode field.
		HttpClient.request(fansUrl, params, new FansLoadCallback(this));
      }

	    /**
		 * 结束刷新或加载更多
		 */
	final void finishRefresh() {
		// loadMode starts at 0, which is MODE_REFRESH. Values other than 0 or 1 end nothing.
		if(loadMode == MODE_REFRESH) {
			listView.stopRefresh();
		} else if(loadMode == MODE_LOAD_MORE) {
			listView.stopLoadMore();
			}
	  }

		private void bindListeners() {
			titleView.getBackButton().setOnClickListener(new FansBackListener(this));
		    }

	static class FansActionListener implements FansAdapter.ActionListener {
		private final MyFans_Activity owner;

		FansActionListener(MyFans_Activity owner) {
			this.owner = owner;
		}

		@Override
		public void onOpenUser(Fans_Info.RecordEntity fan) {
			Intent intent = new Intent(owner, BBs_User_Details_Activity.class);
			intent.putExtra("username", fan.getUSERNAME());
			owner.startActivity(intent);
		}
	}

	static class FansRefreshListener implements XListView.RefreshListener {
		private final MyFans_Activity owner;

		FansRefreshListener(MyFans_Activity owner) {
			this.owner = owner;
		}

		@Override
		public void onRefresh() {
			owner.loadMode = MODE_REFRESH;
			// Going back to page 1 with MODE_REFRESH makes the callback clear the list and refill
			// it.
			owner.pageNumber = 1;
			owner.loadFans();
		}

		@Override
		public void onLoadMore() {
			owner.loadMode = MODE_LOAD_MORE;
			// The page is raised before the request is sent; if the request fails, onFailure
			// lowers it again, e.g. 2 → 3 → failure → 2.
			owner.pageNumber++;
			owner.loadFans();
		}
	}

	static class FansLoadCallback extends RequestCallback<Fans_Info> {
		private final MyFans_Activity owner;

		FansLoadCallback(MyFans_Activity owner) {
			this.owner = owner;
		}

		@Override
		public void onSuccess(Fans_Info result) {
			// A null body or a null message counts as a failure: the page step is rolled back, the
			// indicator stops and the list is left as it was.
			if (result == null || result.getMessage() == null) {
				onFailure(null);
				return;
			}
			if (owner.loadMode == MODE_REFRESH) {
				owner.fansList.clear();
			}
			// A null record list still updates the view, so after a refresh that brings no records
			// the list shows empty.
			if (result.getMessage().getRecord() != null) {
				owner.fansList.addAll(result.getMessage().getRecord());
			}
			owner.adapter.notifyDataSetChanged();
			owner.listView.setPullRefreshEnable(true);
			// Load-more stays available only while page < pageTotal, e.g. page 1 of 3 keeps it on
			// and page 3 of 3 turns it off.
			owner.listView.setPullLoadEnable(result.getMessage().getPage() < result.getMessage().getPageTotal());
			owner.finishRefresh();
		}

		@Override
		public void onFailure(String message) {
			// A failed refresh leaves pageNumber at 1 and keeps the rows already shown.
			if (owner.loadMode == MODE_LOAD_MORE) {
				owner.pageNumber--;
			}
			owner.finishRefresh();
		}
	}

	static class FansBackListener implements View.OnClickListener {
		private final MyFans_Activity owner;

		FansBackListener(MyFans_Activity owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View v) {
			owner.finish();
		}
	}
}
