/*
 * Sub-app grid adapter that shows each app's name in a centered TextView, capping the row count at
 * maxCount.
 */
package com.belvaza.ui.activity.circleadapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaza.rest.entities.index.SubApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页子应用宫格，最多显示maxCount个
 */
public class HomeSubAppAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<SubApp> apps = new ArrayList<SubApp>();
	/**
	 * Unbounded by default; a smaller value hides the tail of apps without removing it from the
	 * list.
	 */
	private int maxCount = Integer.MAX_VALUE;

	public HomeSubAppAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setMaxCount(int maxCount) {
		// Does not notify the grid, so call it before addAll or refresh the grid afterwards.
		this.maxCount = maxCount;
	}

	public void addAll(List<SubApp> list) {
		apps.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 10 apps with maxCount 8 shows 8 cells. Positions past the cap are never requested, so
		// getItem stays in range.
		return Math.min(apps.size(), maxCount);
	}

	@Override
	public SubApp getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled view when one is given and resets its gravity, padding and text every
		// time.
		TextView view = convertView != null ? (TextView) convertView : new TextView(activity);
		view.setGravity(Gravity.CENTER);
		view.setPadding(8, 24, 8, 24);
		view.setText(getItem(position).getName());
		return view;
	}
}
