/*
 * Home-page block that only inflates its layout; the whole block acts as one button, so the
 * listener set through setOnBindClickListener is attached to the view itself.
 */
package com.belvaza.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;

import com.belvaza.ui.widget.AbsLinearLayout;
import com.quanotra.MobileCampus.haust.R;

/**
 * 首页未绑定一卡通时的“去绑定”区域
 */
public class HomeBindEcarView extends AbsLinearLayout {

	public HomeBindEcarView(Context context) {
		super(context);
	}

	public HomeBindEcarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_home_bind_ecard;
	}

	/**
	 * Nothing to bind, since the block has no child views that need code.
	 */
	@Override
	protected void bindViews() {
	}

	public void setOnBindClickListener(OnClickListener listener) {
		setOnClickListener(listener);
	}
}
