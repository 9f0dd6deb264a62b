/*
 * Binds each topic record to a row of four text views and routes taps to an optional listener.
 * Missing parts of a record are tolerated: an absent user, group, topic or reply list falls back
 * to empty text or zero.
 */
package com.belvaza.hekeda.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.hekeda.bbs.info.BBs_Host_Topic_Info;

import java.util.List;

/**
 * 热门话题列表：标题、内容、作者、圈子、时间、浏览/赞/回复数，点击一行交给OnHotTopicActionListener
 */
public class HotTopicListAdapter extends BaseAdapter {

	private final Context context;
	private final List<BBs_Host_Topic_Info.RecordEntity> topics;
	private OnHotTopicActionListener actionListener;

	public HotTopicListAdapter(Context context, List<BBs_Host_Topic_Info.RecordEntity> topics) {
		this.context = context;
		this.topics = topics;
	}

	public void setActionListener(OnHotTopicActionListener actionListener) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bbs_topic_list_item, parent, false);
		}
		final BBs_Host_Topic_Info.RecordEntity record = topics.get(position);
		BBs_Host_Topic_Info.TopicEntity topic = record.getTopic();
		// Author is empty unless both userTools and its user exist.
		String author = record.getUserTools() == null || record.getUserTools().getUser() == null ? ""
				: record.getUserTools().getUser().getRealname();
		// With no group, the info line still keeps both separators, giving "author ·  · time".
		String circle = record.getGroup() == null ? "" : record.getGroup().getQzmc();
		// Reply count is the size of the reply list, so three entries show 3; null counts as 0.
		int replies = record.getReplyCount() == null ? 0 : record.getReplyCount().size();
		((TextView) convertView.findViewById(R.id.tv_topic_title)).setText(topic == null ? "" : topic.getHtmc());
		((TextView) convertView.findViewById(R.id.tv_topic_content)).setText(topic == null ? "" : topic.getContent());
		((TextView) convertView.findViewById(R.id.tv_topic_info)).setText(
				author + " · " + circle + " · " + (topic == null ? "" : topic.getCjsj()));
		((TextView) convertView.findViewById(R.id.tv_topic_count)).setText(
				TopicRowText.counts(topic == null ? 0 : topic.getLls(), record.getZanNum(), replies,
						topic == null ? null : topic.getImagesource()));
		// A fresh listener is set on every bind, so a recycled row always opens the record now
		// shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it may be set after binding; with none
				// set, taps are ignored.
				if (actionListener != null) {
					actionListener.onOpenTopic(record);
				}
			}
		});
		return convertView;
	}

	public interface OnHotTopicActionListener {
		void onOpenTopic(BBs_Host_Topic_Info.RecordEntity record);
	}
}
