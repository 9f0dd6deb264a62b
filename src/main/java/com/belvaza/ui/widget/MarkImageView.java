/*
 * Image view that loads its picture through ImageLoader and can draw a filled circle in its
 * bottom-right corner. setImageURL sets the placeholder and starts the load; showMark stores a
 * flag and invalidates, and onDraw paints the circle over the image while the flag is set.
 */
package com.belvaza.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.utils.ImageLoader;

/**
 * 可加载网络/本地图片的ImageView，并可在右下角显示一个标记（如认证用户的角标）。
 */
public class MarkImageView extends ImageView {

	private boolean markShown = false;
	private Paint markPaint;

	public MarkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The mark colour comes from resources once, at construction.
		markPaint.setColor(getResources().getColor(R.color.markimageview_mark));
	}

	public void setImageURL(String url) {
		ImageLoader.load(getContext(), url).placeholder(R.drawable.markimageview_placeholder).into(this);
	}

	public void showMark(boolean show) {
		markShown = show;
		// Forces a redraw so the change shows without waiting for another update.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (markShown) {
			// The radius is an eighth of the shorter side; for an 80x80 view it is 10, and the
			// circle sits at (70, 70), touching the right and bottom edges.
			float radius = Math.min(getWidth(), getHeight()) / 8f;
			canvas.drawCircle(getWidth() - radius, getHeight() - radius, radius, markPaint);
		}
	}
}
