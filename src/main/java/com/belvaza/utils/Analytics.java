package com.belvaza.utils;

import android.content.Context;

/**
 * 统计事件（统计SDK未接入，只记日志）
 */
public class Analytics {

	public static void onEvent(Context context, String event) {
		AppLogger.info("统计事件：" + event);
	}
}
