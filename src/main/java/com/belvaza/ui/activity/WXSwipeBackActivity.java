/*
 * Activity that closes on a swipe back. dispatchTouchEvent sees raw touches before any child view
 * and finishes the activity for a rightward swipe that starts at the left edge.
 */
package com.belvaza.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.belvaza.utils.DensityUtils;

/**
 * 支持右滑返回的Activity：手指从屏幕左边缘按下并向右滑过屏幕宽度的三分之一后抬起，即关闭当前页面。
 */
public class WXSwipeBackActivity extends FragmentActivity {

	// 左边缘判定宽度(dp)
	private static final float EDGE_SIZE_DP = 20f;

	private boolean swipeBackEnabled = true;
	private boolean tracking = false;
	private float downX;
	private float downY;

	public void setSwipeBackEnable(boolean enable) {
		this.swipeBackEnabled = enable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (swipeBackEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getRawX();
				downY = ev.getRawY();
				// Tracking starts only if the press lands within the edge width converted to
				// pixels; 20dp is 60px at 3x density.
				tracking = downX < DensityUtils.dip2px(this, EDGE_SIZE_DP);
				break;
			case MotionEvent.ACTION_UP:
				if (tracking) {
					tracking = false;
					float dx = ev.getRawX() - downX;
					float dy = Math.abs(ev.getRawY() - downY);
					int width = getWindow().getDecorView().getWidth();
					// On a 1080px-wide window the swipe must move more than 360px right, with more
					// horizontal than vertical travel. Returning true consumes the up event.
					if (dx > width / 3f && dx > dy) {
						finish();
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
