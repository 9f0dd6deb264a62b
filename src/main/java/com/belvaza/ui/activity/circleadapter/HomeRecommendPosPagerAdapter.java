/*
 * Home recommendation pager. Each item gets one padded TextView showing its title, which is added
 * to the container and returned as the page key. A click opens the item's url in
 * JsMethodWebViewActivity.
 */
package com.belvaza.ui.activity.circleadapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaza.rest.entities.index.RecommendPosiInfo;
import com.belvaza.web.api.JsMethodWebViewActivity;

import java.util.List;

/**
 * 首页推荐位：每页一个推荐，点击打开链接
 */
public class HomeRecommendPosPagerAdapter extends PagerAdapter {

	private final Activity activity;
	/**
	 * Held by reference; if the caller changes the list, notifyDataSetChanged must run before the
	 * pager sees the new count.
	 */
	private final List<RecommendPosiInfo> items;

	public HomeRecommendPosPagerAdapter(Activity activity, List<RecommendPosiInfo> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final RecommendPosiInfo item = items.get(position);
		TextView view = new TextView(activity);
		// Padding is in raw pixels, not dp.
		view.setPadding(24, 24, 24, 24);
		view.setText(item.getTitle());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the banner pager there is no empty-url check, so every item opens the web
				// screen.
				Intent intent = new Intent(activity, JsMethodWebViewActivity.class);
				intent.putExtra("title", item.getTitle());
				intent.putExtra("webpath", item.getUrl());
				activity.startActivity(intent);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
