/*
 * Title bar that inflates its layout into itself and caches the left area, the title and the right
 * area with their image and text parts. Apart from setTitle it only exposes these views through
 * getters, so pages set texts, icons, visibility and click handlers themselves.
 */
package com.belvaza.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;

/**
 * 标题栏：左侧返回区（图标 + 文字，默认文字为“返回”），居中标题，右侧操作区（图标 + 文字，默认文字为“更多”，默认整体隐藏）。
 * 各区域的点击事件由页面自己设置。
 */
public class TitleView extends RelativeLayout {

	private LinearLayout leftLayout;
	private ImageView leftImage;
	private TextView leftText;
	private TextView titleText;
	private LinearLayout rightLayout;
	private ImageView rightImage;
	private TextView rightText;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with attachToRoot true, so the layout's children become children of this view.
		LayoutInflater.from(context).inflate(R.layout.titleview_layout, this, true);
		setBackgroundResource(R.color.titleview_background);
		// The minimum height comes from a dimension resource, so the bar keeps that height even
		// with empty content.
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.titleview_height));
		leftLayout = (LinearLayout) findViewById(R.id.titleview_left_layout);
		leftImage = (ImageView) findViewById(R.id.titleview_left_image);
		leftText = (TextView) findViewById(R.id.titleview_left_text);
		titleText = (TextView) findViewById(R.id.titleview_title);
		rightLayout = (LinearLayout) findViewById(R.id.titleview_right_layout);
		rightImage = (ImageView) findViewById(R.id.titleview_right_image);
		rightText = (TextView) findViewById(R.id.titleview_right_text);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * 左侧返回区
	 */
	public LinearLayout getBackButton() {
		// The whole left area is returned so a page can set one click handler for icon and text
		// together.
		return leftLayout;
	}

	public ImageView getLeftImage() {
		return leftImage;
	}

	public TextView getLeftText() {
		return leftText;
	}

	/**
	 * 右侧操作区
	 */
	public LinearLayout getRightLayout() {
		// The right area is returned as a whole; pages must make it visible before it shows.
		return rightLayout;
	}

	public ImageView getRightImage() {
		return rightImage;
	}

	public TextView getRightText() {
		return rightText;
	}
}
