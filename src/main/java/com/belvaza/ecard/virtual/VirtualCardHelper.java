package com.belvaza.ecard.virtual;

import android.content.Context;
import android.content.Intent;

/**
 * 打开虚拟校园卡
 */
public class VirtualCardHelper {

	private final Context context;

	public VirtualCardHelper(Context context) {
		this.context = context;
	}

	public void open() {
		Intent intent = new Intent();
		intent.setClassName(context, "com.drarara.mobile.virtualcard.view.VirtualCardActivity");
		context.startActivity(intent);
	}
}
