/*
 * Fills rows of the topic-list layout with followed users, real name in the title view and
 * username in the info view. A tap on a row hands that row's record to the ActionListener. The
 * list is the caller's and is read on each call, so edits to it need notifyDataSetChanged.
 */
package com.belvaza.hekeda.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.hekeda.bbs.info.BBs_Othor_User_Follow_Info;

import java.util.List;

/**
 * 我的关注：姓名和用户名，点击一行交给ActionListener
 */
public class FollowAdapter extends BaseAdapter {

	private final Context context;
	private final List<BBs_Othor_User_Follow_Info.Record_User_Follow_Info> users;
	private ActionListener actionListener;

	public FollowAdapter(Context context, List<BBs_Othor_User_Follow_Info.Record_User_Follow_Info> users) {
		this.context = context;
		this.users = users;
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is only the position, so ids move when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows skip inflation and only get their texts and click target replaced.
			convertView = LayoutInflater.from(context).inflate(R.layout.bbs_topic_list_item, parent, false);
		}
		final BBs_Othor_User_Follow_Info.Record_User_Follow_Info user = users.get(position);
		((TextView) convertView.findViewById(R.id.tv_topic_title)).setText(user.getRealname());
		((TextView) convertView.findViewById(R.id.tv_topic_info)).setText(user.getUsername());
		// Rebound each time so the captured user always matches this position, not the row's
		// previous occupant.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {
					// Checked at click time, so a listener set after rows were bound still
					// receives taps.
					actionListener.onOpenUser(user);
				}
			}
		});
		return convertView;
	}

	public interface ActionListener {
		void onOpenUser(BBs_Othor_User_Follow_Info.Record_User_Follow_Info user);
	}
}
