/*
 * Reads system display metrics, so no app Context is needed; the values are in pixels.
 */
package com.belvaza.hekeda.bbs.activity;

import android.content.res.Resources;

/**
 * 话题详情页用到的屏幕尺寸
 */
public class Constants {

	/**
	 * 屏幕宽度（px）
	 */
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
