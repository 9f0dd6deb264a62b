/*
 * Lists one user's topics in the shared topic row layout, filling title, content, a "circle ·
 * time" info line and the TopicRowText counts line from each record's upper-case getters. Row taps
 * go to onOpenTopic. When mode is 1, every row also shows a delete view whose taps go to
 * onDeleteTopic with the record and its position. Both callbacks are skipped while no listener is
 * set, and onDeleteTopic does nothing unless the listener overrides it.
 */
package com.belvaza.hekeda.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.hekeda.bbs.info.BBs_Othor_User_Topic_Info;

import java.util.List;

/**
 * 某个用户的话题列表：标题、内容、圈子、时间、浏览/赞/回复数，点击一行交给OnUserTopicActionListener
 */
public class UserTopicListAdapter extends BaseAdapter {

	private final Context context;
	private final List<BBs_Othor_User_Topic_Info.RecordEntity> topics;
	private OnUserTopicActionListener actionListener;
	/** 1: 自己的话题，每行可删除 */
	private final int mode;

	public UserTopicListAdapter(Context context, List<BBs_Othor_User_Topic_Info.RecordEntity> topics, int mode) {
		this.context = context;
		this.topics = topics;
		this.mode = mode;
	}

	public void setActionListener(OnUserTopicActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bbs_topic_list_item, parent, false);
		}
		// Final so the two click handlers below capture this row's record, and the delete handler
		// also captures its position.
		final BBs_Othor_User_Topic_Info.RecordEntity record = topics.get(position);
		((TextView) convertView.findViewById(R.id.tv_topic_title)).setText(record.getHTMC());
		((TextView) convertView.findViewById(R.id.tv_topic_content)).setText(record.getCONTENT());
		((TextView) convertView.findViewById(R.id.tv_topic_info)).setText(record.getQZMC() + " · " + record.getCJSJ());
		((TextView) convertView.findViewById(R.id.tv_topic_count)).setText(
				TopicRowText.counts(record.getLLS(), record.getZAN(), record.getPLSS(), record.getIMAGESOURCE()));
		// Replaced on each bind, so a recycled view opens the record it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {
					actionListener.onOpenTopic(record);
				}
			}
		});
		View deleteView = convertView.findViewById(R.id.tv_topic_delete);
		deleteView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		// Attached even when the view is GONE, but a GONE view receives no taps, so deletion is
		// reachable only in mode 1.
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {
					actionListener.onDeleteTopic(record, position);
				}
			}
		});
		return convertView;
	}

	public interface OnUserTopicActionListener {
		void onOpenTopic(BBs_Othor_User_Topic_Info.RecordEntity record);

		/**
		 * A default method, so listeners that only open topics need not handle deletion.
		 */
		default void onDeleteTopic(BBs_Othor_User_Topic_Info.RecordEntity record, int position) {
		}
	}
}
