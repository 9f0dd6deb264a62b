/*
 * Builds a title-less dialog from confirmdialog_layout with one message and two buttons, and looks
 * the views up once in the constructor. Callers set the message and each button's text and click
 * listener before showing it. The buttons do not dismiss the dialog, so the listeners must.
 */
package com.belvaza.hekeda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;

/**
 * 确认对话框：一行提示文字和取消/确定两个按钮，按钮点击只回调调用方的监听器，由调用方关闭。
 */
public class ConfirmDialog extends Dialog {

	private TextView messageText;
	private Button negativeButton;
	private Button positiveButton;

	public ConfirmDialog(Context context) {
		super(context);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirmdialog_layout);
		// Replaces the window background with messagedialog_background.
		getWindow().setBackgroundDrawableResource(R.drawable.messagedialog_background);
		messageText = (TextView) findViewById(R.id.confirmdialog_message);
		negativeButton = (Button) findViewById(R.id.confirmdialog_negative);
		positiveButton = (Button) findViewById(R.id.confirmdialog_positive);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	/**
	 * Until this is called, the button keeps the layout's text and does nothing when tapped. The
	 * same holds for setPositiveButton.
	 */
	public void setNegativeButton(String text, View.OnClickListener listener) {
		negativeButton.setText(text);
		negativeButton.setOnClickListener(listener);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
	}
}
