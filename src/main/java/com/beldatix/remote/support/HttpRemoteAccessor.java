/*
 * Sends each call as a POST of the request text to the configured server URL plus the method path,
 * encoding the body and decoding the reply with the current codec when one is set. The
 * asynchronous overloads run post on a shared thread pool and hand the outcome to the main thread
 * through a handler, either as raw text to a TextTaskCallback or as an unpacked envelope to a
 * RemoteCallbackHandler. execute runs post on the calling thread. setRemoteConfig must be called
 * before the first request, because the URL is built from it.
 */
package com.beldatix.remote.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.beldatix.mobile.client.ResponseData;
import com.beldatix.remote.Codec;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.RemoteAccessorException;
import com.beldatix.remote.RemoteCallbackHandler;
import com.beldatix.remote.RemoteConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 以HTTP POST访问服务器：报文经编解码器编码后发送，应答为{status, message, data}。
 * data中以“@type”标明的应用类型由fastjson直接转换为该类型的对象。
 */
public class HttpRemoteAccessor implements RemoteAccessor {

    /**
     * A cached pool creates a thread when none is idle and reuses idle ones, so concurrent
     * requests do not queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    static {
        ParserConfig.getGlobalInstance().addAccept("com.belvaza.");
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile and copied once per post, so a single request encodes and decodes with the same
     * codec even if setCodec runs meanwhile.
     */
    private volatile Codec codec;
    private RemoteConfig remoteConfig;
    private Context context;

    /**
     * Adapts a RemoteCallbackHandler to the text path. Transport errors become failure with code
     * "-1". onText unpacks the envelope itself, so this adapter's createResponseData and success
     * are never reached.
     */
    @Override
    public void request(String method, Map<String, String> headers, String json,
                        final RemoteCallbackHandler callback) {
        postAsync(method, headers, json, new TextTaskCallback<Object>() {
            @Override
            protected ResponseData<Object> createResponseData(String text) {
                return null;
            }

            @Override
            protected void success(Object data) {
            }

            @Override
            public void error(RemoteAccessorException e) {
                callback.failure("-1", e.getMessage());
            }

            @Override
            public void onText(String text) {
                // DisableSpecialKeyDetect keeps this parse to a plain JSONObject; data is then
                // taken back as text and parsed on its own.
                JSONObject envelope = JSON.parseObject(text, Feature.DisableSpecialKeyDetect);
                // A missing status counts as false, so such replies go to failure with whatever
                // code and message are present, possibly null.
                if (envelope.getBooleanValue("status")) {
                    String data = envelope.getString("data");
                    callback.success(data == null ? null : JSON.parse(data));
                } else {
                    callback.failure(envelope.getString("code"), envelope.getString("message"));
                }
            }
        });
    }

    @Override
    public void request(String method, Map<String, String> headers, String json, TextTaskCallback<?> callback) {
        postAsync(method, headers, json, callback);
    }

    /**
     * 在后台线程发送请求，在主线程把应答文本或传输错误交给callback
     */
    private void postAsync(final String method, final Map<String, String> headers, final String json,
                           final TextTaskCallback<?> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                String error = null;
                try {
                    text = post(method, headers, json);
                } catch (Exception e) {
                    // Some exceptions carry no message, for example a NullPointerException, so
                    // toString keeps at least the class name for the error callback.
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final String responseText = text;
                final String errorMessage = error;
                // Both outcomes are delivered on the main looper, so callbacks may touch views; a
                // null text is treated as the error case.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseText == null) {
                            callback.error(new RemoteAccessorException(errorMessage));
                        } else {
                            callback.onText(responseText);
                        }
                    }
                });
            }
        });
    }

    /**
     * Blocks the calling thread for the whole round trip, so it belongs off the main thread.
     */
    @Override
    public <T> T execute(String method, Map<String, String> headers, String json, ResponseData<T> responseData) {
        try {
            responseData.toObjectFromJson(post(method, headers, json));
        } catch (Exception e) {
            return null;
        }
        return responseData.getResultStatus() ? responseData.getResultData() : null;
    }

    /**
     * 发送请求并返回解码后的应答文本
     */
    private String post(String method, Map<String, String> headers, String json) throws Exception {
        Codec current = codec;
        // The method is appended as is, relying on the server URL ending in a slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(remoteConfig.getServerUrl() + method).openConnection();
        try {
            // Connect and read timeouts of 15 and 30 seconds bound a stalled call; the resulting
            // exception reaches the caller as an error.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            // Caller headers are set after the default Content-Type, so a header of that name
            // replaces it.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            String body = current == null ? json : current.encode(json);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 fails with a message such as "HTTP 500", including other
            // 2xx codes, and the body is then not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            String text = read(connection.getInputStream());
            return current == null ? text : current.decode(text);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Collects all bytes before decoding them as UTF-8, so a multi-byte character split across two
     * 4096-byte reads still decodes correctly.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    @Override
    public void setCodec(Codec codec) {
        this.codec = codec;
    }

    @Override
    public void setRemoteConfig(RemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }
}
