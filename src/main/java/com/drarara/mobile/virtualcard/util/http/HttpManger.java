/*
 * Adapts the module's requests to HttpClient, wrapping each CallbackTaskHandler in an HttpCallback
 * that forwards the response text or the error message.
 */
package com.drarara.mobile.virtualcard.util.http;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.hekeda.http.HttpCallback;
import com.belvaza.hekeda.http.HttpClient;
import com.drarara.mobile.virtualcard.util.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 虚拟卡的HTTP请求。业务接口：以表单POST到Constant.URL_SERVICE，字段service（接口编号）、
 * token与各参数。经HttpClient发送，远程服务器设置开启时换成设置中的服务器；回调在主线程。
 */
public class HttpManger {

	public static void requestPostHttp(Context context, String token, String serviceCode,
			Map<String, String> params, CallbackTaskHandler handler) {
		// Copies params, so the caller's map is left untouched. service and token are put last, so
		// they replace same-named entries. A null params map throws here.
		Map<String, String> form = new HashMap<String, String>(params);
		form.put("service", serviceCode);
		form.put("token", token);
		HttpClient.post(Constant.URL_SERVICE, form, callback(handler));
	}

	public static void requestGetHttp(Context context, String url, CallbackTaskHandler handler) {
		HttpClient.get(url, null, callback(handler));
	}

	private static HttpCallback callback(final CallbackTaskHandler handler) {
		return new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				// No response headers are carried over; success always gets a new, empty
				// JSONObject.
				handler.success(new JSONObject(), response);
			}

			@Override
			public void onFailure(String message) {
				handler.fail(message);
			}
		};
	}
}
