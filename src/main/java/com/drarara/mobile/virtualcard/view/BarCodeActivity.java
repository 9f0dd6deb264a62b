/*
 * Shows the code18 value from its intent as a large Code 128 barcode with the text below. It
 * redraws whenever a local broadcast for VirtualCardActivity.action brings a new code18. It joins
 * CloseActivityClass.activityList so exitClient can finish it, blocks screenshots with
 * FLAG_SECURE, sets full window brightness, and closes with a zoom-out on any tap on the image.
 */
package com.drarara.mobile.virtualcard.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.drarara.mobile.virtualcard.R;
import com.drarara.mobile.virtualcard.util.QRCodeUtil;

/**
 * 放大的条形码（与QrCodeActivity相同：防截屏、最高亮度，收到"broadcast.action"时重画，点击关闭）
 */
public class BarCodeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imgBarCode;
	private QRCodeUtil qRCodeUtil;
	private LocalBroadcastManager localBroadcastManager;

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			createBarCode(intent.getStringExtra("code18"));
		}
	};

	final void createBarCode(String code18) {
		// A null or empty code keeps the current image, and so does a failed encode that returns
		// null.
		if (code18 != null && !"".equals(code18)) {
			// Example: a screenWidth of 1080 gives a 1040 x 346 barcode plus a 100-pixel text
			// band, for a 1040 x 446 bitmap.
			Bitmap bitmap = qRCodeUtil.creatBarcode(mContext, code18, screenWidth - 40, (screenWidth - 40) / 3, 100, true);
			if (bitmap != null) {
				imgBarCode.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onClick(View v) {
		this.finish();
		overridePendingTransition(0, R.anim.zoomout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must come first: it sets res, mContext and screenWidth, which the lines
		// below and createBarCode use.
		super.onCreate(savedInstanceState);
		CloseActivityClass.activityList.add(this);
		setContentView(res.getLayoutId("sdk_virtual_card_activity_bar_code"));
		imgBarCode = (ImageView) findViewById(res.getIdId("imgBarCodeBig_sdk_virtual_card"));
		imgBarCode.setOnClickListener(this);
		qRCodeUtil = new QRCodeUtil();
		createBarCode(getIntent().getStringExtra("code18"));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = 1.0f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(VirtualCardActivity.action));
	}

	@Override
	protected void onDestroy() {
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
