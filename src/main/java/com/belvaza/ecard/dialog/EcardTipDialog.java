/*
 * MessageDialog fully set up in its constructor with a fixed title, notice text and a dismiss
 * button, so callers only call show().
 */
package com.belvaza.ecard.dialog;

import android.app.Activity;
import android.view.View;

import com.belvaza.ui.widget.MessageDialog;

/**
 * 校园卡充值须知
 */
public class EcardTipDialog extends MessageDialog {

	public EcardTipDialog(Activity activity) {
		super(activity);
		setTitleText("充值须知");
		setMessage("充值成功后，金额先存入待领款账户，请到领款机上刷卡领款后使用。");
		setPositiveButton("知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
