/*
 * Shows the replies under one topic and, when a header view is given, keeps the header's like
 * names, like count and own-like mark up to date. Rows arrive only through update or updateInfo,
 * which replace the list and refresh. Each row binds name, time and content, plus a like toggle, a
 * delete link shown only on the logged-in user's own replies, and a reply count that opens
 * BBsReplyDetailsActivity. Like, cancel and delete are not carried out here. They go to the
 * OnItemActionListener as an action id, the row's position in getRows, and the row view.
 */
package com.belvaza.hekeda.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.bbs.activity.BBsReplyDetailsActivity;
import com.belvaza.hekeda.bbs.info.BBs_Topic_Reply_Info;
import com.belvaza.hekeda.main.info.Login_User_Info_Hekeda;
import com.quanotra.MobileCampus.haust.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题的评论列表：评论人、时间、内容、赞（已赞时为取消赞）、回复数（点开回复详情），自己的评论可删除。
 * 操作交给OnItemActionListener，position为评论在getRows()中的位置。
 * 给了话题头部视图时，updateLikeNames/updateZan更新其中的点赞人、赞数和点赞标记。
 */
public class TopicAdapter extends BaseAdapter {

	/**
	 * Action ids passed to onActionCallBack. ACTION_REPLY_CANCEL is sent in place of
	 * ACTION_REPLY_LIKE when the row is already liked.
	 */
	public static final int ACTION_REPLY_LIKE = 1;
	public static final int ACTION_REPLY_CANCEL = 2;
	public static final int ACTION_REPLY_DELETE = 3;

	private final Context context;
	private final String topicId;
	/**
	 * May be null, in which case updateLikeNames does nothing and updateZan only refreshes the
	 * rows.
	 */
	private final View headerView;
	/**
	 * The row click handlers call this without a null check, so it must be supplied.
	 */
	private final OnItemActionListener listener;
	/**
	 * Starts empty, so getCount returns 0 before the first update.
	 */
	private List<BBs_Topic_Reply_Info.RowsEntity> rows = new ArrayList<BBs_Topic_Reply_Info.RowsEntity>();

	public TopicAdapter(Context context, String topicId, View headerView, OnItemActionListener listener) {
		this.context = context;
		this.topicId = topicId;
		this.headerView = headerView;
		this.listener = listener;
	}

	public List<BBs_Topic_Reply_Info.RowsEntity> getRows() {
		return rows;
	}

	public void update(List<BBs_Topic_Reply_Info.RowsEntity> rows) {
		// The list is replaced by reference, not copied, so getRows returns the caller's own list.
		this.rows = rows;
		notifyDataSetChanged();
	}

	public void updateInfo(BBs_Topic_Reply_Info info) {
		update(info.getRows());
	}

	/**
	 * names为逗号分隔的点赞人
	 */
	public void updateLikeNames(String names) {
		// Returns before touching any view when there is no header.
		if (headerView == null)
			return;
		((TextView) headerView.findViewById(R.id.tv_zanname)).setText(names);
		((TextView) headerView.findViewById(R.id.zanBbs)).setText(
				String.valueOf(TextUtils.isEmpty(names) ? 0 : names.split(",").length));
	}

	/**
	 * zan非空表示自己已点赞
	 */
	public void updateZan(String zan) {
		if (headerView != null) {
			// Any non-empty zan shows the own-like mark. Null or "" hides it.
			headerView.findViewById(R.id.tv_zanimg).setVisibility(TextUtils.isEmpty(zan) ? View.GONE : View.VISIBLE);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bbs_reply_item, parent, false);
		}
		final BBs_Topic_Reply_Info.RowsEntity row = rows.get(position);
		((TextView) convertView.findViewById(R.id.tv_reply_name)).setText(row.getREALNAME());
		((TextView) convertView.findViewById(R.id.tv_reply_time)).setText(row.getCJSJ());
		((TextView) convertView.findViewById(R.id.tv_reply_content)).setText(row.getCONTENT());
		// Only the exact string "1" counts as liked. Any other value, null included, offers the
		// like action.
		final boolean liked = "1".equals(row.getZANFLAG());
		TextView zanText = (TextView) convertView.findViewById(R.id.tv_reply_zan);
		// For example, a liked row with getZANNUM 5 reads "已赞 5", and an unliked one reads "赞 5".
		zanText.setText((liked ? "已赞 " : "赞 ") + row.getZANNUM());
		zanText.setSelected(liked);
		// Captured so each click passes the row view that was bound at this time, along with its
		// position.
		final View itemView = convertView;
		zanText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onActionCallBack(position, liked ? ACTION_REPLY_CANCEL : ACTION_REPLY_LIKE, itemView);
			}
		});
		TextView deleteText = (TextView) convertView.findViewById(R.id.tv_reply_delete);
		// The logged-in user is looked up again on every bind, so a login change shows on the next
		// refresh.
		Login_User_Info_Hekeda user = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).getUserInfoHekeda();
		// True only when a user with a message is logged in and the reply's username equals that
		// user's. A null username on either side hides the delete link.
		boolean mine = user != null && user.getMessage() != null && row.getUSERNAME() != null
				&& row.getUSERNAME().equals(user.getMessage().getUsername());
		deleteText.setVisibility(mine ? View.VISIBLE : View.GONE);
		deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onActionCallBack(position, ACTION_REPLY_DELETE, itemView);
			}
		});
		TextView countText = (TextView) convertView.findViewById(R.id.tv_reply_count);
		countText.setText("回复 " + row.getPLCOUNT());
		countText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BBsReplyDetailsActivity.class);
				// Both ids are parsed from strings into longs: the topic id and the row's HTPLID.
				// Each must therefore hold a decimal number.
				intent.putExtra(BBsReplyDetailsActivity.SHARE_ID_EXTRA, Long.parseLong(topicId));
				intent.putExtra(BBsReplyDetailsActivity.REPLY_ID_EXTRA, Long.parseLong(row.getHTPLID()));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public interface OnItemActionListener {
		void onActionCallBack(int position, int actionId, View itemView);
	}
}
