package com.belvaza.hekeda.my.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.common.view.XListView;
import com.belvaza.hekeda.bbs.activity.BBs_Topic_Detail_Activity;
import com.belvaza.hekeda.bbs.adapter.UserTopicListAdapter;
import com.belvaza.hekeda.bbs.info.BBs_Othor_User_Topic_Info;
import com.belvaza.hekeda.dialog.ConfirmDialog;
import com.belvaza.hekeda.net.HttpClient;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.activity.IndexActivity;
import com.belvaza.ui.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class My_Topics_Activity extends BaseActivity {
	My_Topics_Activity topicsActivity;
	private TitleView titleView;
	private static final int MODE_REFRESH = 0;
	private static final int MODE_LOAD_MORE = 1;
	XListView listView;
	private String userId;
	UserTopicListAdapter adapter;

	int loadMode;

	int page = 1;
	int pageSize = 20;
	int totalPages;

	List<BBs_Othor_User_Topic_Info.RecordEntity> topics = new ArrayList<BBs_Othor_User_Topic_Info.RecordEntity>();

	private UserTopicListAdapter.OnUserTopicActionListener adapterListener = new AdapterActionListener(this);

    private BroadcastReceiver deleteReceiver = new DeleteTopicReceiver(My_Topics_Activity.this);

	private void initViews() {
		titleView = (TitleView) findViewAs(R.id.tv_titleView);
		titleView.setTitle("我的话题");
		titleView.getRightButton().setVisibility(View.GONE);

		listView = (XListView) findViewAs(R.id.xflash_list_h);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);

		adapter = new UserTopicListAdapter(topicsActivity, topics, 1);
		adapter.setOnUserTopicActionListener(adapterListener);

		listView.setAdapter(adapter);

		listView.setXListViewListener(new TopicsRefreshListener(My_Topics_Activity.this));
	}

	private void showDeleteDialog(final String topicId, final int position) {
		final ConfirmDialog dialog = new ConfirmDialog(topicsActivity);
		dialog.setMessage("您确定要删除吗？");
		dialog.setNegativeButton("取消", new CancelDeleteListener(My_Topics_Activity.this, dialog));
		dialog.setPositiveButton("删除", new ConfirmDeleteListener(My_Topics_Activity.this, dialog, topicId, position));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	final void requestRemoveTopic(final ConfirmDialog dialog, final String topicId, final int position) {
        String url = "http://portal.school.example/rrt-quanzi/topic/" + topicId + "/remove";
        HttpClient.get(url, null, new RemoveTopicCallback(My_Topics_Activity.this, position, dialog));
	}

	final void loadTopics() {
		if (!TextUtils.isEmpty(userId)) {
            String url = "http://portal.school.example/rrt-quanzi/topic/ofuser/" + userId;
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", String.valueOf(page));
            params.put("rows", String.valueOf(pageSize));
			HttpClient.post(url,params,new TopicsLoadCallback(this));
		}
	}

	final void openTopicDetail(String topicId, String msg) {
		Intent intent = new Intent(topicsActivity, BBs_Topic_Detail_Activity.class);
		intent.putExtra("topicID", topicId);
		if ("1".equals(msg)) {
			intent.putExtra("isShowInput", "1");
		}
		topicsActivity.startActivity(intent);
	}

	final void stopLoading() {
		if (loadMode == MODE_REFRESH) {
			listView.stopRefresh();
		} else if (loadMode == MODE_LOAD_MORE) {
			listView.stopLoadMore();
		}
	}

	private void bindTitleActions() {
		titleView.getBackButton().setOnClickListener(new TopicsBackListener(My_Topics_Activity.this));
	}

	private void registerDeleteReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("deleteTopic");
		this.topicsActivity.registerReceiver(deleteReceiver, filter);
		IndexActivity.addReceiver(deleteReceiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topics_my);
		topicsActivity = this;

		if (getIntent() != null) {
			userId = getIntent().getStringExtra("userid");
		}

		initViews();
		loadTopics();
		bindTitleActions();
		registerDeleteReceiver();
	}
}
