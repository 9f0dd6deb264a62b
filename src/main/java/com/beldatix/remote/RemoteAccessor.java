/*
 * Contract for calling server methods in two ways. Asynchronous calls go through a
 * RemoteCallbackHandler that gets only the data, or a TextTaskCallback that parses the full
 * response; synchronous calls go through execute. setCodec and setRemoteConfig configure every
 * call.
 */
package com.beldatix.remote;

import com.beldatix.mobile.client.ResponseData;
import com.beldatix.mobile.core.ContextAware;
import com.beldatix.remote.support.TextTaskCallback;

import java.util.Map;

/**
 * 远程服务访问：method为相对服务器地址的路径，json为请求报文
 */
public interface RemoteAccessor extends ContextAware {

    /**
     * 异步请求，应答的data交给callback.success
     */
    void request(String method, Map<String, String> headers, String json, RemoteCallbackHandler callback);

    /**
     * 异步请求，整个应答文本交给callback解析
     */
    void request(String method, Map<String, String> headers, String json, TextTaskCallback<?> callback);

    /**
     * 同步请求，失败时返回null
     */
    <T> T execute(String method, Map<String, String> headers, String json, ResponseData<T> responseData);

    void setCodec(Codec codec);

    void setRemoteConfig(RemoteConfig remoteConfig);
}
