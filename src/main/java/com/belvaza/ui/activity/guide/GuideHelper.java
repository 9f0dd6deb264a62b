/*
 * Shows a tip dialog at the top of the window, just below a target view. Tapping the tip, or
 * tapping outside it, closes the dialog.
 */
package com.belvaza.ui.activity.guide;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 指导页：在指定高度提示被指的区域，点击后关闭
 */
public class GuideHelper {

	private final Activity activity;
	private final int y;

	public GuideHelper(Activity activity, int y) {
		this.activity = activity;
		this.y = y;
	}

	public void show(View target) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView tip = new TextView(activity);
		tip.setPadding(32, 24, 32, 24);
		tip.setText("校园卡已绑定，在这里查看余额和充值");
		tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(tip);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp = window.getAttributes();
		// y comes from the constructor, and adding the target's height places the tip under it: y
		// 200 and height 120 give 320. The target must already be laid out, or its height is 0.
		lp.y = y + target.getHeight();
		window.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
