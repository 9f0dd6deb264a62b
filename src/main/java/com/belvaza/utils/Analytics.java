/*
 * Funnels named events into the info log; the helper methods only build event names, and the login
 * type is appended after a colon.
 */
package com.belvaza.utils;

import android.content.Context;

/**
 * 统计事件（统计SDK未接入，只记日志）
 */
public class Analytics {

	public static void onEvent(Context context, String event) {
		AppLogger.info("统计事件：" + event);
	}

	public static void onLaunch(Context context) {
		onEvent(context, "launch");
	}

	public static void onRegisterClick(Context context) {
		onEvent(context, "register_click");
	}

	public static void onThirdLoginClick(Context context, String type) {
		onEvent(context, "third_login_click:" + type);
	}
}
