/*
 * Renders the circle feed in the shared bbs_topic_list_item layout. Each row shows the topic's
 * title and content, an "author · circle · time" info line, and a counts line built by
 * TopicRowText.counts. Tapping a row hands the whole record to the OnPostActionListener, and with
 * no listener set the tap does nothing.
 */
package com.belvaza.hekeda.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.hekeda.bbs.info.BBs_Post_Info;

import java.util.List;

/**
 * 圈子动态列表：标题、内容、作者、圈子、时间、浏览/赞/回复数，点击一行交给OnPostActionListener
 */
public class PostListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Held by reference, so edits the caller makes show up after notifyDataSetChanged.
	 */
	private final List<BBs_Post_Info.RecordEntity> posts;
	private OnPostActionListener actionListener;

	public PostListAdapter(Context context, List<BBs_Post_Info.RecordEntity> posts) {
		this.context = context;
		this.posts = posts;
	}

	public void setActionListener(OnPostActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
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
		final BBs_Post_Info.RecordEntity record = posts.get(position);
		// The topic may be null. Every field read from it below then falls back to "", or to 0 for
		// the view count and null for the image list, which leaves the image part out of the
		// counts line.
		BBs_Post_Info.TopicEntity topic = record.getTopic();
		// A missing user or group becomes an empty string, so the info line still renders. For
		// example, no user, circle "A" and time "T" give " · A · T".
		String author = record.getUser() == null ? "" : record.getUser().getRealname();
		String circle = record.getGroup() == null ? "" : record.getGroup().getQzmc();
		((TextView) convertView.findViewById(R.id.tv_topic_title)).setText(topic == null ? "" : topic.getHtmc());
		((TextView) convertView.findViewById(R.id.tv_topic_content)).setText(topic == null ? "" : topic.getContent());
		((TextView) convertView.findViewById(R.id.tv_topic_info)).setText(
				author + " · " + circle + " · " + (topic == null ? "" : topic.getCjsj()));
		((TextView) convertView.findViewById(R.id.tv_topic_count)).setText(
				TopicRowText.counts(topic == null ? 0 : topic.getLls(), record.getFavourCount(), record.getReplyCount(),
						topic == null ? null : topic.getImagesource()));
		// Re-attached on each bind, so the captured record is the one the recycled view currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {
					actionListener.onOpenTopic(record);
				}
			}
		});
		return convertView;
	}

	public interface OnPostActionListener {
		void onOpenTopic(BBs_Post_Info.RecordEntity record);
	}
}
