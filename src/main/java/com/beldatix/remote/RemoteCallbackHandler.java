/*
 * Receives either the result or an error code and message for one call.
 */
package com.beldatix.remote;

/**
 * 远程调用回调，在主线程执行
 */
public interface RemoteCallbackHandler<T> {

    void success(T result);

    void failure(String errorCode, String message);
}
