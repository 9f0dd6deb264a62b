/*
 * send builds the JSON from the bean's getters, so the keys are type, code, message and
 * extra_data. An unset code goes out as 0, and null strings are left out of the JSON.
 */
package com.belvaza.web.api;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

/**
 * 原生页面交给网页的结果：{type, code, message, extra_data}，以广播发给打开它的网页
 */
public class CallbackParameter {

	public static final String EXTRA_CALLBACK = "callback";

	private String type;
	private int code;
	private String message;
	private String extra_data;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getExtra_data() {
		return extra_data;
	}

	public void setExtra_data(String extra_data) {
		this.extra_data = extra_data;
	}

	public void send(Context context, String action) {
		Intent intent = new Intent(action);
		// setPackage limits delivery to receivers inside this app's own package.
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_CALLBACK, JSON.toJSONString(this));
		context.sendBroadcast(intent);
	}
}
