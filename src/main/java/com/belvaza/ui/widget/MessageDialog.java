/*
 * Dialog whose title, message, custom content and two buttons are filled only by the setters. The
 * constructor caches every part; each setter both fills a part and makes it visible, and the
 * visibility setters show or hide a part without touching its contents. Because button listeners
 * are passed through unchanged, a click dismisses the dialog only if the caller's listener does
 * so.
 */
package com.belvaza.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;

/**
 * 通用对话框：标题、提示文字、自定义内容、取消/确定两个按钮。
 * 各部分默认隐藏，设置内容或按钮后才显示；按钮点击只回调调用方的监听器，是否关闭由调用方决定。
 */
public class MessageDialog extends Dialog {

	private TextView titleText;
	private TextView messageText;
	private FrameLayout contentLayout;
	private Button negativeButton;
	private Button positiveButton;

	public MessageDialog(Context context) {
		super(context);
		// Must precede setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.messagedialog_layout);
		// Replaces the window's default background with the dialog's own drawable.
		getWindow().setBackgroundDrawableResource(R.drawable.messagedialog_background);
		titleText = (TextView) findViewById(R.id.messagedialog_title);
		messageText = (TextView) findViewById(R.id.messagedialog_message);
		contentLayout = (FrameLayout) findViewById(R.id.messagedialog_content);
		negativeButton = (Button) findViewById(R.id.messagedialog_negative);
		positiveButton = (Button) findViewById(R.id.messagedialog_positive);
	}

	public void setTitleText(String title) {
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		messageText.setText(message);
		messageText.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides or shows the message while keeping its text.
	 */
	public void setMessageVisible(boolean visible) {
		messageText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setCustomView(View view) {
		// Only one custom view is held; a new one replaces the previous one.
		contentLayout.removeAllViews();
		// The custom view fills the width and takes its own height.
		contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentLayout.setVisibility(View.VISIBLE);
	}

	public void setShowNegativeButton(boolean show) {
		negativeButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setShowPositiveButton(boolean show) {
		positiveButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		negativeButton.setText(text);
		// The listener is the button's click handler as given, so it alone decides whether to
		// dismiss.
		negativeButton.setOnClickListener(listener);
		negativeButton.setVisibility(View.VISIBLE);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
		positiveButton.setVisibility(View.VISIBLE);
	}
}
