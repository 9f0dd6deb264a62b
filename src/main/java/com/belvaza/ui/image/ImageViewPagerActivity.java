/*
 * Full-screen image browser fed by intent extras. start packs the URLs into an ArrayList extra
 * with the starting index; onCreate reads them back and builds a pager adapter that creates one
 * ImageView per page and removes it when the pager destroys it. Each URL passes through
 * PhotoUrlUtils before loading, and tapping any image finishes the activity.
 */
package com.belvaza.ui.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvaza.hekeda.bbs.activity.PhotoUrlUtils;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.utils.ImageLoader;
import com.quanotra.MobileCampus.haust.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 大图浏览：extra "imageList"（图片地址，相对路径按话题图片补全）和 "location"（先显示第几张），左右滑动切换，点图片关闭
 */
public class ImageViewPagerActivity extends BaseActivity {

	public static void start(Context context, int index, String[] urls) {
		Intent intent = new Intent(context, ImageViewPagerActivity.class);
		// The array is copied into an ArrayList because the intent stores string lists, not
		// arrays.
		intent.putStringArrayListExtra("imageList", new ArrayList<String>(Arrays.asList(urls)));
		intent.putExtra("location", index);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view_pager);
		final List<String> images = getIntent().getStringArrayListExtra("imageList");
		ViewPager pager = findViewAs(R.id.image_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Without the extra the pager shows no pages instead of failing.
				return images == null ? 0 : images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A fresh view per page; the pager keeps only nearby pages, so views are not
				// reused.
				ImageView imageView = new ImageView(ImageViewPagerActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.load(ImageViewPagerActivity.this, PhotoUrlUtils.transformPhotoUrl(images.get(position)))
						.placeholder(R.drawable.markimageview_placeholder).into(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// The view must be added to the container and returned, since isViewFromObject
				// compares the two by identity.
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Set after the adapter so the index applies; ViewPager clamps an out-of-range index to
		// the valid pages.
		pager.setCurrentItem(getIntent().getIntExtra("location", 0));
	}
}
