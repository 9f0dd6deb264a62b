// Stand-in for the okhttputils library (not served): holds the app's OkHttpClient.
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient client;

    /**
     * Each call replaces the shared client, whereas in okhttputils the first call's client is kept
     * and later calls return that same instance.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
        return new OkHttpUtils();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
