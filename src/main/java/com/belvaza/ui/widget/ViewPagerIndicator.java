/*
 * Draws one dot per page and lights the dot of the current pager page. setViewPager registers a
 * page listener that stores the selected position and redraws; setCount sets how many dots exist.
 * onDraw centres the row of dots in the view.
 */
package com.belvaza.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的页码圆点：当前页为实心白点，其余为灰点
 */
public class ViewPagerIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count;
	private int current;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				current = position;
				invalidate();
			}
		});
		// Starts from the pager's present page, since the listener reports only later changes.
		current = pager.getCurrentItem();
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dot size and spacing derive from the view height: radius is a quarter, and the centre
		// step is the full height. For height 20, width 100 and 3 dots, radius is 5, step is 20
		// and start is 30, giving centres at 30, 50 and 70.
		float radius = getHeight() / 4f;
		float step = radius * 4;
		float start = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			// The position is taken modulo the dot count, so a pager position past the last dot
			// maps back onto one; position 5 with 3 dots lights dot 2.
			paint.setColor(i == current % Math.max(count, 1) ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(start + step * i, getHeight() / 2f, radius, paint);
		}
	}
}
