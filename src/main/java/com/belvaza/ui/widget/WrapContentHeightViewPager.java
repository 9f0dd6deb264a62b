/*
 * ViewPager that sizes its height to its tallest child and can auto-advance pages. onMeasure
 * measures the children with unlimited height before measuring itself; a main-thread runnable
 * moves to the next page and reposts itself every interval until stopped. setScrollDuration
 * replaces the pager's internal scroller through reflection to fix the page-change animation time.
 */
package com.belvaza.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 高度随内容的ViewPager，可自动轮播（到最后一页后回到第一页）
 */
public class WrapContentHeightViewPager extends ViewPager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int interval;
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// With no adapter or only one page the task skips paging but still reposts, so it
			// keeps running.
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				// Wraps to the first page after the last: with 3 pages, position 2 becomes (2 + 1)
				// % 3 = 0.
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
			}
			// Reposting uses the field, so a later setAutoScrollInterval changes the period.
			handler.postDelayed(this, interval);
		}
	};

	public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// UNSPECIFIED height lets each child report its natural height.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// With no children, or only zero-height ones, the parent's spec is kept.
		if (height > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 开始按interval毫秒自动轮播
	 */
	public void setAutoScrollInterval(int interval) {
		this.interval = interval;
		// Removing any pending run first keeps only one task scheduled when this is called
		// repeatedly.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		// Needed to end the loop, since the task reschedules itself.
		handler.removeCallbacks(scrollTask);
	}

	/**
	 * 设置翻页动画的时长
	 */
	public void setScrollDuration(final int duration) {
		try {
			// The pager's private scroller field is replaced by reflection; if the field is not
			// found, the exception is printed and the default animation time stays.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new Scroller(getContext(), (Interpolator) null) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
					// The requested duration is ignored and the fixed duration given here is used
					// for every scroll.
					super.startScroll(startX, startY, dx, dy, duration);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
