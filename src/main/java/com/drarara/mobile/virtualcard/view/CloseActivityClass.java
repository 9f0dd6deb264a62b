/*
 * Keeps one static list of open module activities, which add themselves. exitClient finishes every
 * one that is not already finishing, then empties the list.
 */
package com.drarara.mobile.virtualcard.view;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟卡界面栈：exitClient关闭其中所有界面
 */
public class CloseActivityClass {
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static void exitClient(Context context) {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
