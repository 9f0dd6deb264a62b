/*
 * Lists the topics of the user named in the userid extra, pages through them from the server and
 * lets the owner delete them. loadTopics posts the current page and page size.
 * TopicsRefreshListener sets loadMode and page before calling it, and TopicsLoadCallback reads
 * both to decide whether to replace or append rows and which list indicator to stop. A delete goes
 * from the adapter through a confirm dialog to a DELETE request; on success the row is removed and
 * a deleteTopic broadcast is sent. This screen also receives that action, so topics deleted
 * elsewhere drop out of the list too.
 */
package com.belvaza.hekeda.my.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.common.view.XListView;
import com.belvaza.hekeda.bbs.activity.BBs_Topic_Detail_Activity;
import com.belvaza.hekeda.bbs.activity.BaseResponseInfo;
import com.belvaza.hekeda.bbs.adapter.UserTopicListAdapter;
import com.belvaza.hekeda.bbs.info.BBs_Othor_User_Topic_Info;
import com.belvaza.hekeda.dialog.ConfirmDialog;
import com.belvaza.hekeda.net.HttpClient;
import com.belvaza.hekeda.net.RequestCallback;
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

	/**
	 * Starts at MODE_REFRESH, so the first load from onCreate is handled as a refresh.
	 */
	int loadMode;

	/**
	 * One-based number of the last requested page; it is rolled back when a load-more fails.
	 */
	int page = 1;
	int pageSize = 20;
	/**
	 * Page count from the last successful response; load-more stays enabled only while page is
	 * below it.
	 */
	int totalPages;

	/**
	 * Backing list shared with the adapter; it is changed in place and never replaced, and each
	 * change is followed by notifyDataSetChanged.
	 */
	List<BBs_Othor_User_Topic_Info.RecordEntity> topics = new ArrayList<BBs_Othor_User_Topic_Info.RecordEntity>();

	private UserTopicListAdapter.OnUserTopicActionListener adapterListener = new AdapterActionListener(this);

    private BroadcastReceiver deleteReceiver = new DeleteTopicReceiver(My_Topics_Activity.this);

	private void initViews() {
		titleView = findViewAs(R.id.tv_titleView);
		titleView.setTitle("我的话题");
		titleView.getRightLayout().setVisibility(View.GONE);

		listView = findViewAs(R.id.xflash_list_h);
		// Both pull gestures stay off until the first successful load turns them on.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);

		adapter = new UserTopicListAdapter(topicsActivity, topics, 1);
		adapter.setActionListener(adapterListener);

		listView.setAdapter(adapter);

		listView.setRefreshListener(new TopicsRefreshListener(My_Topics_Activity.this));
	}

	final void showDeleteDialog(final String topicId, final int position) {
		final ConfirmDialog dialog = new ConfirmDialog(topicsActivity);
		dialog.setMessage("您确定要删除吗？");
		dialog.setNegativeButton("取消", new CancelDeleteListener(My_Topics_Activity.this, dialog));
		dialog.setPositiveButton("删除", new ConfirmDeleteListener(My_Topics_Activity.this, dialog, topicId, position));
		// Neither Back nor an outside tap closes it, so the dialog goes away only through Cancel
		// or the remove callback.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * The dialog stays open during the request; RemoveTopicCallback dismisses it on success and on
	 * failure.
	 */
	final void requestRemoveTopic(final ConfirmDialog dialog, final String topicId, final int position) {
        String url = "http://portal.school.example/rrt-quanzi/topic/" + topicId + "/remove";
        HttpClient.requestDelete(url, null, new RemoveTopicCallback(My_Topics_Activity.this, position, dialog));
	}

	final void loadTopics() {
		// Without a user id nothing is requested and no callback runs.
		if (!TextUtils.isEmpty(userId)) {
            String url = "http://portal.school.example/rrt-quanzi/topic/ofuser/" + userId;
            Map<String, String> params = new HashMap<String, String>();
            // Both values are sent as strings, e.g. page=2 and rows=20.
            params.put("page", String.valueOf(page));
            params.put("rows", String.valueOf(pageSize));
			HttpClient.post(url,params,new TopicsLoadCallback(this));
		}
	}

	final void openTopicDetail(String topicId, String showInput) {
		Intent intent = new Intent(topicsActivity, BBs_Topic_Detail_Activity.class);
		intent.putExtra("topicID", topicId);
		// The adapter listener always passes "0", so the isShowInput extra is not added for opens
		// from this list.
		if ("1".equals(showInput)) {
			intent.putExtra("isShowInput", "1");
		}
		topicsActivity.startActivity(intent);
	}

	final void stopLoading() {
		// Stops the indicator that matches the mode that started the load.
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
		// This action name must match the one RemoveTopicCallback broadcasts.
		filter.addAction("deleteTopic");
		this.topicsActivity.registerReceiver(deleteReceiver, filter);
		IndexActivity.trackReceiver(deleteReceiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topics_my);
		topicsActivity = this;

		if (getIntent() != null) {
			userId = getIntent().getStringExtra("userid");
		}

		// Views are set up before loadTopics, because its callback uses listView and adapter.
		initViews();
		loadTopics();
		bindTitleActions();
		registerDeleteReceiver();
	}

	static class AdapterActionListener implements UserTopicListAdapter.OnUserTopicActionListener {
		private final My_Topics_Activity owner;

		AdapterActionListener(My_Topics_Activity owner) {
			this.owner = owner;
		}

		@Override
		public void onOpenTopic(BBs_Othor_User_Topic_Info.RecordEntity record) {
			owner.openTopicDetail(record.getID(), "0");
		}

		@Override
		public void onDeleteTopic(BBs_Othor_User_Topic_Info.RecordEntity record, int position) {
			owner.showDeleteDialog(record.getID(), position);
		}
	}

	static class DeleteTopicReceiver extends BroadcastReceiver {
		private final My_Topics_Activity owner;

		DeleteTopicReceiver(My_Topics_Activity owner) {
			this.owner = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Removes at most the first topic whose ID matches. When this screen sent the
			// broadcast itself, the row is already gone, so nothing matches and nothing is removed
			// twice.
			String topicId = intent.getStringExtra("topicID");
			for (int i = 0; i < owner.topics.size(); i++) {
				if (owner.topics.get(i).getID().equals(topicId)) {
					owner.topics.remove(i);
					owner.adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	static class TopicsRefreshListener implements XListView.RefreshListener {
		private final My_Topics_Activity owner;

		TopicsRefreshListener(My_Topics_Activity owner) {
			this.owner = owner;
		}

		@Override
		public void onRefresh() {
			// A refresh restarts at page 1; the callback then clears the old rows before adding
			// the new ones.
			owner.loadMode = MODE_REFRESH;
			owner.page = 1;
			owner.loadTopics();
		}

		@Override
		public void onLoadMore() {
			// page is advanced before the request and onFailure undoes it. For example, page 2
			// becomes 3 and returns to 2 if the load fails, so the next attempt asks for page 3
			// again.
			owner.loadMode = MODE_LOAD_MORE;
			owner.page++;
			owner.loadTopics();
		}
	}

	static class CancelDeleteListener implements View.OnClickListener {
		private final ConfirmDialog dialog;

		CancelDeleteListener(My_Topics_Activity owner, ConfirmDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	static class ConfirmDeleteListener implements View.OnClickListener {
		private final My_Topics_Activity owner;
		private final ConfirmDialog dialog;
		private final String topicId;
		private final int position;

		ConfirmDeleteListener(My_Topics_Activity owner, ConfirmDialog dialog, String topicId, int position) {
			this.owner = owner;
			this.dialog = dialog;
			this.topicId = topicId;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			owner.requestRemoveTopic(dialog, topicId, position);
		}
	}

	static class RemoveTopicCallback extends RequestCallback<BaseResponseInfo> {
		private final My_Topics_Activity owner;
		private final int position;
		private final ConfirmDialog dialog;

		RemoveTopicCallback(My_Topics_Activity owner, int position, ConfirmDialog dialog) {
			this.owner = owner;
			this.position = position;
			this.dialog = dialog;
		}

		@Override
		public void onSuccess(BaseResponseInfo result) {
			dialog.dismiss();
			// Removes the row at the position captured when the dialog opened, then broadcasts
			// that topic's ID.
			String topicId = owner.topics.remove(position).getID();
			owner.adapter.notifyDataSetChanged();
			// 其他列表（圈子、用户动态）同话题详情页删除时一样收到广播
			Intent intent = new Intent("deleteTopic");
			intent.putExtra("topicID", topicId);
			owner.sendBroadcast(intent);
		}

		@Override
		public void onFailure(String message) {
			dialog.dismiss();
			// A null message falls back to the generic delete-failed text.
			owner.showToast(message == null ? "删除失败" : message);
		}
	}

	static class TopicsLoadCallback extends RequestCallback<BBs_Othor_User_Topic_Info> {
		private final My_Topics_Activity owner;

		TopicsLoadCallback(My_Topics_Activity owner) {
			this.owner = owner;
		}

		@Override
		public void onSuccess(BBs_Othor_User_Topic_Info result) {
			// A missing body or message is handled like a failed request, including the page
			// rollback.
			if (result == null || result.getMessage() == null) {
				onFailure(null);
				return;
			}
			// A refresh replaces the rows and load-more appends to them; a null record list leaves
			// the rows as they were.
			if (owner.loadMode == MODE_REFRESH) {
				owner.topics.clear();
			}
			if (result.getMessage().getRecord() != null) {
				owner.topics.addAll(result.getMessage().getRecord());
			}
			owner.totalPages = result.getMessage().getPageTotal();
			owner.listView.setPullRefreshEnable(true);
			// Example: on page 1 of 3 load-more stays on, and on page 3 of 3 it turns off.
			// Pull-refresh becomes available from the first success onward.
			owner.listView.setPullLoadEnable(owner.page < owner.totalPages);
			owner.adapter.notifyDataSetChanged();
			owner.stopLoading();
		}

		@Override
		public void onFailure(String message) {
			if (owner.loadMode == MODE_LOAD_MORE) {
				owner.page--;
			}
			owner.stopLoading();
		}
	}

	static class TopicsBackListener implements View.OnClickListener {
		private final My_Topics_Activity owner;

		TopicsBackListener(My_Topics_Activity owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View v) {
			owner.finish();
		}
	}
}
