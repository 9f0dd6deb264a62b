/*
 * Gives the module's activities shared helpers, all set up in onCreate: preferences, name-based
 * resource lookup and the screen size, read once there. Subclasses must therefore call
 * super.onCreate before using them. One progress dialog per activity is created lazily and reused.
 */
package com.drarara.mobile.virtualcard.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.drarara.mobile.virtualcard.util.PreferUtil;
import com.drarara.mobile.virtualcard.util.ResourceUtil;

/**
 * 虚拟卡各界面的基类：本地配置、按名称查资源、屏幕尺寸、进度框
 */
public class BaseActivity extends Activity {
	protected Context mContext;
	protected String TAG;
	protected PreferUtil mPreferUtil;
	protected ResourceUtil res;
	protected int screenWidth;
	protected int screenHeight;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		TAG = getClass().getSimpleName();
		mPreferUtil = new PreferUtil(this);
		res = new ResourceUtil(this);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public void showProgressDialog(String message) {
		// Later calls only change the message, and the dialog is never shown while the activity is
		// finishing.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog window does not outlive the activity.
		closeProgressDialog();
		super.onDestroy();
	}
}
