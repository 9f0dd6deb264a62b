/*
 * List adapter over a caller-owned circle list; each row shows getQZMC and getQZMS in two text
 * views.
 */
package com.belvaza.hekeda.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.hekeda.bbs.info.BBs_Circle_Info;

import java.util.List;

/**
 * 我的圈子列表：圈子名称和简介
 */
public class CircleListAdapter extends BaseAdapter {

	private final Context context;
	private final List<BBs_Circle_Info.RecordEntity> circles;

	public CircleListAdapter(Context context, List<BBs_Circle_Info.RecordEntity> circles) {
		this.context = context;
		this.circles = circles;
	}

	@Override
	public int getCount() {
		return circles.size();
	}

	@Override
	public Object getItem(int position) {
		return circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates with attachToRoot false, so the parent's layout params apply without adding
			// the row; recycled rows skip inflation.
			convertView = LayoutInflater.from(context).inflate(R.layout.bbs_circle_list_item, parent, false);
		}
		// Views are looked up on every bind, since no holder is cached; both texts are
		// overwritten, so recycled rows show the current circle.
		BBs_Circle_Info.RecordEntity circle = circles.get(position);
		((TextView) convertView.findViewById(R.id.tv_circle_name)).setText(circle.getQZMC());
		((TextView) convertView.findViewById(R.id.tv_circle_desc)).setText(circle.getQZMS());
		return convertView;
	}
}
