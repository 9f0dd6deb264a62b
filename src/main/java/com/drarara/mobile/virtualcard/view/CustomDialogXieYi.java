/*
 * Builds the user-agreement dialog, with style, layout and ids found by name through ResourceUtil.
 * It forwards three interactions to listeners: checkbox changes, taps on the agreement link and
 * taps on the start button. Each create call builds a new dialog from the recorded values.
 */
package com.drarara.mobile.virtualcard.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drarara.mobile.virtualcard.util.ResourceUtil;

/**
 * 用户协议对话框：说明文字、“已阅读并同意”勾选框、协议链接和“开始使用”按钮
 */
public class CustomDialogXieYi extends Dialog {

	public CustomDialogXieYi(Context context, int themeResId) {
		super(context, themeResId);
	}

	public static class Builder {
		private final Context context;
		private final ResourceUtil res;
		private String message;
		private boolean showCheckbox;
		private DialogInterface.OnClickListener linkListener;
		private DialogInterface.OnClickListener checkListener;
		private String startText;
		private DialogInterface.OnClickListener startListener;

		public Builder(Context context, ResourceUtil res) {
			this.context = context;
			this.res = res;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** 勾选时checkListener收到BUTTON_NEUTRAL，取消勾选时BUTTON_NEGATIVE */
		public Builder setShowcheckbox(boolean show, DialogInterface.OnClickListener linkListener,
				DialogInterface.OnClickListener checkListener) {
			this.showCheckbox = show;
			this.linkListener = linkListener;
			this.checkListener = checkListener;
			return this;
		}

		public Builder setStartButton(String text, DialogInterface.OnClickListener listener) {
			this.startText = text;
			this.startListener = listener;
			return this;
		}

		public Dialog create() {
			final CustomDialogXieYi dialog = new CustomDialogXieYi(context, res.getStyleId("sdk_virtual_card_style_dialog"));
			dialog.setContentView(res.getLayoutId("sdk_virtual_card_dialog_xieyi"));
			// Back is blocked and no click here calls dismiss, so the start listener or other code
			// must dismiss the dialog.
			dialog.setCancelable(false);
			((TextView) dialog.findViewById(res.getIdId("tv_message_sdk_virtual_card"))).setText(message);
			View checkLine = dialog.findViewById(res.getIdId("line_check_sdk_virtual_card"));
			// showCheckbox only sets this line's visibility; the checkbox listener below is bound
			// either way.
			checkLine.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
			CheckBox checkBox = (CheckBox) dialog.findViewById(res.getIdId("cb_xieyi_sdk_virtual_card"));
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only changes are reported, not the initial state. The start button does not
					// read the box, so callers must track agreement from these calls.
					if (checkListener != null) {
						checkListener.onClick(dialog, isChecked ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
			dialog.findViewById(res.getIdId("tv_xieyi_link_sdk_virtual_card")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (linkListener != null) {
						// The link also reports BUTTON_NEUTRAL, the same value as a check, so a
						// single listener passed for both cannot tell them apart.
						linkListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
					}
				}
			});
			Button start = (Button) dialog.findViewById(res.getIdId("btn_start_sdk_virtual_card"));
			// A null startText leaves the button blank, and a null startListener makes the button
			// do nothing.
			start.setText(startText);
			start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (startListener != null) {
						startListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			return dialog;
		}
	}
}
