/*
 * Base for compound views that carry their own layout. Both constructors inflate getLayoutId()
 * directly into the view and then call bindViews(), so subclasses find their children right after
 * construction.
 */
package com.belvaza.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 自带布局的LinearLayout：构造时把 getLayoutId() 的布局加到自身，然后调用 bindViews()。
 */
public abstract class AbsLinearLayout extends LinearLayout {

	public AbsLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public AbsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Runs inside the superclass constructor, so subclass fields assigned in bindViews must
		// not have initializers; Java runs those after this constructor and would overwrite the
		// values.
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);
		bindViews();
	}

	protected abstract int getLayoutId();

	protected abstract void bindViews();

	protected View findView(int id) {
		return findViewById(id);
	}
}
