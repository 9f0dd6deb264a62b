/*
 * Sends form-encoded requests on a shared thread pool and reports each result on the main thread
 * through an HttpCallback. execute queues the work. call rewrites the address through resolve,
 * adds the parameters as a query string or form body, adds the stored token header, and reads the
 * body as UTF-8, throwing on any status other than 200. Every exception is turned into a failure
 * message, so a caller always gets exactly one onSuccess or onFailure.
 */
package com.belvaza.hekeda.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 门户接口的HTTP客户端，参数为绝对地址。
 * 开启远程服务器设置（ApplicationPreference.isRemoteAvailable()）时，地址的协议、主机和端口
 * 换成getServerUrl()中的。post/send以表单提交参数，get以查询串；请求头token为当前登录令牌。
 */
public class HttpClient {

    /**
     * A cached pool hands each request an idle thread or a new one, so concurrent requests never
     * queue behind each other and their callbacks can arrive in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks may touch views directly.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Works the same as post: both send the parameters as a POST form body.
     */
    public static void send(String url, Map<String, String> params, HttpCallback callback) {
        execute("POST", url, params, callback);
    }

    public static void post(String url, Map<String, String> params, HttpCallback callback) {
        execute("POST", url, params, callback);
    }

    public static void get(String url, Map<String, String> params, HttpCallback callback) {
        execute("GET", url, params, callback);
    }

    /**
     * 在后台线程发送请求，在主线程回调。verb为GET、POST或DELETE
     */
    public static void execute(final String verb, final String url, final Map<String, String> params,
                               final HttpCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A null text marks failure. A successful call never yields null, because read
                // always returns a string.
                String text = null;
                String error = null;
                try {
                    text = call(verb, url, params);
                } catch (Exception e) {
                    // Some exceptions carry no message, so toString is used instead, which keeps
                    // the failure message non-null.
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final String response = text;
                final String message = error;
                // Posted whether the call failed or not, so each request produces exactly one
                // callback.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(message);
                        }
                    }
                });
            }
        });
    }

    /**
     * 远程服务器设置开启时，以其协议、主机和端口代替地址中的
     */
    public static String resolve(String url) throws IOException {
        ApplicationPreference preference = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
        // With no preference bean, or with the remote setting off, the address is returned
        // unchanged.
        if (preference == null || !preference.isRemoteAvailable()) {
            return url;
        }
        URL server = new URL(preference.getServerUrl());
        URL target = new URL(url);
        // Keeps the target's path and query and takes the scheme, host and port from the server
        // setting, dropping any path in that setting. If the setting names no port, getPort gives
        // -1 and the result carries the default port.
        return new URL(server.getProtocol(), server.getHost(), server.getPort(), target.getFile()).toString();
    }

    private static String call(String verb, String url, Map<String, String> params) throws IOException {
        String form = encode(params);
        String address = resolve(url);
        // Only POST has a body. GET and DELETE carry the parameters in the query string.
        boolean hasBody = "POST".equals(verb);
        if (!hasBody && form.length() > 0) {
            // Joins with "&" when the address already has a query. For example, "list?page=1" plus
            // "size=10" gives "list?page=1&size=10".
            address += (address.indexOf('?') < 0 ? "?" : "&") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // In milliseconds: 15 seconds to connect and 30 seconds of read inactivity. Expiry
            // throws, and the request ends in onFailure.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(verb);
            // Read at send time, so a new login applies to the next request. When the token is
            // empty, no header is sent.
            ApplicationPreference preference = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
            if (preference != null && !TextUtils.isEmpty(preference.getToken())) {
                connection.setRequestProperty("token", preference.getToken());
            }
            if (hasBody) {
                connection.setDoOutput(true);
                // Declares UTF-8 to match the bytes written below.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any other status fails, other 2xx codes included, with the message "HTTP
                // <code>". The error body is never read.
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            return read(connection.getInputStream());
        } finally {
            // Runs on success and on every exception, releasing the connection.
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Null params give an empty string, so nothing is appended to a GET address and a POST
        // sends an empty body.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys and values are percent-encoded in UTF-8, with spaces as '+', and a null
                // value becomes empty. For example, q="a b" and n=null give "q=a+b&n=", in the
                // map's iteration order.
                sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decodes the whole body as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
