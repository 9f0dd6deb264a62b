/*
 * Base activity for full-screen pages. The no-title feature and the fullscreen flag are set before
 * super.onCreate, because window features must be requested before content is added.
 */
package com.belvaza.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 全屏页面（无标题栏、无状态栏）
 */
public class FullScreenActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}
}
