/*
 * Looks up resource ids by name and type in the app's own package at run time, so the module need
 * not compile against an R class. getIdentifier returns 0 for an unknown name.
 */
package com.drarara.mobile.virtualcard.util;

import android.content.Context;

/**
 * 按名称查找应用包中的资源id
 */
public class ResourceUtil {
	private final Context context;

	public ResourceUtil(Context context) {
		this.context = context;
	}

	private int getId(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int getLayoutId(String name) {
		return getId(name, "layout");
	}

	public int getIdId(String name) {
		return getId(name, "id");
	}

	public int getDrawableId(String name) {
		return getId(name, "drawable");
	}

	public int getStyleId(String name) {
		return getId(name, "style");
	}
}
