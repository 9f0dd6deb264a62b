/*
 * HttpManger routes each HttpCallback success to success and each failure to fail.
 */
package com.drarara.mobile.virtualcard.util.http;

import com.alibaba.fastjson.JSONObject;

/**
 * HttpManger的回调，在主线程执行：success收到应答头与应答文本，fail收到错误说明
 */
public interface CallbackTaskHandler {

	void success(JSONObject responseHeaders, String responseBody);

	void fail(String error);
}
