/*
 * Builds a two-button confirmation dialog whose style, layout and view ids are looked up by name
 * through ResourceUtil. The setters only record values; each create call builds a new CustomDialog
 * from them.
 */
package com.drarara.mobile.virtualcard.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarara.mobile.virtualcard.util.ResourceUtil;

/**
 * 确认对话框：文字与确定、取消按钮
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public static class Builder {
		private final Context context;
		private final ResourceUtil res;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context, ResourceUtil res) {
			this.context = context;
			this.res = res;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Dialog create() {
			final CustomDialog dialog = new CustomDialog(context, res.getStyleId("sdk_virtual_card_style_dialog"));
			// The layout must hold the message view and both button ids looked up below, or
			// findViewById returns null and create throws.
			dialog.setContentView(res.getLayoutId("sdk_virtual_card_dialog_common"));
			((TextView) dialog.findViewById(res.getIdId("tv_message_sdk_virtual_card"))).setText(message);
			bind(dialog, (Button) dialog.findViewById(res.getIdId("btn_positive_sdk_virtual_card")), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) dialog.findViewById(res.getIdId("btn_negative_sdk_virtual_card")), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bind(final Dialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A button whose text was never set is removed from the layout (GONE), so leaving out
			// setNegativeButton gives a one-button dialog.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener, the listener gets the dialog and BUTTON_POSITIVE or
					// BUTTON_NEGATIVE and must dismiss the dialog itself; with none, the click
					// just dismisses it.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
