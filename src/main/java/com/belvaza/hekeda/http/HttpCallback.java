/*
 * Receives the result of one HttpClient request on the main thread: the body on success, or a
 * non-null message otherwise. By default, onFailure does nothing.
 */
package com.belvaza.hekeda.http;

/**
 * HttpClient的回调，在主线程执行：onSuccess收到应答文本（由回调自己解析），
 * 连接失败或HTTP状态不是200时onFailure
 */
public abstract class HttpCallback {

    public abstract void onSuccess(String response);

    public void onFailure(String message) {
    }
}
