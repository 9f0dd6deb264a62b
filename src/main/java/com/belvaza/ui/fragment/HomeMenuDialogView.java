/*
 * Menu dialog with a single entry; tapping it closes the dialog and then opens the virtual card
 * through a helper bound to the calling activity.
 */
package com.belvaza.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.belvaza.ecard.virtual.VirtualCardHelper;
import com.quanotra.MobileCampus.haust.R;

/**
 * 首页右上角菜单：虚拟校园卡
 */
public class HomeMenuDialogView extends Dialog {

	public HomeMenuDialogView(final Activity activity) {
		super(activity);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_home_menu);
		findViewById(R.id.tv_menu_virtual_card).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the card flow starts, so it is not left over the
				// new screen.
				dismiss();
				new VirtualCardHelper(activity).open();
			}
		});
	}
}
