/*
 * Home banner pager. Each page is a new center-cropped ImageView that loads the banner image; it
 * is added to the container and also returned as the page key. isViewFromObject therefore compares
 * by identity, and destroyItem removes that same view. A click opens the banner link in
 * JsMethodWebViewActivity.
 */
package com.belvaza.ui.activity.circleadapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvaza.rest.entities.index.BannerInfo;
import com.belvaza.utils.ImageLoader;
import com.belvaza.web.api.JsMethodWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import voiceadsdemo.iflytek.com.xunfei.XunFeiAdManager;

/**
 * 首页广告栏：每页一张图片，点击打开广告链接
 */
public class BannerViewPagerAdapter extends PagerAdapter {

	private final Activity activity;
	private List<BannerInfo> banners = new ArrayList<BannerInfo>();

	public BannerViewPagerAdapter(Activity activity, XunFeiAdManager adManager) {
		this.activity = activity;
	}

	public void setBanners(List<BannerInfo> banners) {
		// Keeps the given list itself and does not notify the pager, so callers must call
		// notifyDataSetChanged after setting new banners.
		this.banners = banners;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final BannerInfo banner = banners.get(position);
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setContentDescription(banner.getTitle());
		ImageLoader.load(activity, banner.getImageUrl()).into(image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A banner without a link is still shown but does nothing when clicked.
				if (!TextUtils.isEmpty(banner.getUrl())) {
					Intent intent = new Intent(activity, JsMethodWebViewActivity.class);
					// Uses the same extra keys as the recommendation pager.
					intent.putExtra("title", banner.getTitle());
					intent.putExtra("webpath", banner.getUrl());
					activity.startActivity(intent);
				}
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
