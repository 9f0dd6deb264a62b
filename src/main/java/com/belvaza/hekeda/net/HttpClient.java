/*
 * Connects the typed RequestCallback to the string-based HTTP client. Each public method picks a
 * verb and goes through send, which announces the start, runs the request and sends the raw
 * response text or the failure message back to the callback. request and post behave the same way
 * and both send POST.
 */
package com.belvaza.hekeda.net;

import com.belvaza.hekeda.http.HttpCallback;

import java.util.Map;

/**
 * 门户接口的HTTP客户端，应答JSON按回调声明的类型解析（地址解析、令牌和线程同
 * com.belvaza.hekeda.http.HttpClient）。request/post以表单提交，get以查询串，requestDelete为DELETE。
 */
public class HttpClient {

    public static <T> void request(String url, Map<String, String> params, RequestCallback<T> callback) {
        send("POST", url, params, callback);
    }

    public static <T> void post(String url, Map<String, String> params, RequestCallback<T> callback) {
        send("POST", url, params, callback);
    }

    public static <T> void get(String url, Map<String, String> params, RequestCallback<T> callback) {
        send("GET", url, params, callback);
    }

    public static <T> void requestDelete(String url, Map<String, String> params, RequestCallback<T> callback) {
        send("DELETE", url, params, callback);
    }

    private static <T> void send(String verb, String url, Map<String, String> params,
                                 final RequestCallback<T> callback) {
        // Runs before the request is issued, so any progress dialog is already showing when a
        // result arrives; onResponse and onError both dismiss it.
        callback.onStart();
        com.belvaza.hekeda.http.HttpClient.execute(verb, url, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onResponse(response);
            }

            @Override
            public void onFailure(String message) {
                callback.onError(message);
            }
        });
    }
}
