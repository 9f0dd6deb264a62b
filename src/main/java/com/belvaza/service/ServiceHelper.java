/*
 * Stores the latest source string in a private preferences file. apply writes it asynchronously,
 * and each call overwrites the previous value.
 */
package com.belvaza.service;

import android.content.Context;

/**
 * 记录服务的打开来源（"1"：首页）
 */
public class ServiceHelper {

	private final Context context;

	public ServiceHelper(Context context) {
		this.context = context;
	}

	public void setSource(String source) {
		context.getSharedPreferences("service_helper", Context.MODE_PRIVATE).edit().putString("source", source).apply();
	}
}
