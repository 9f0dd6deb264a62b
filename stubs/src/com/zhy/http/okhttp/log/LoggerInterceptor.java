// Stand-in for the okhttputils library (not served): logs each request and its response code.
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class LoggerInterceptor implements Interceptor {

    private final String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Only the method, URL and status code are logged, whereas okhttputils also logs headers
        // and text bodies.
        Log.d(tag, chain.request().method() + " " + chain.request().url() + " -> " + response.code());
        return response;
    }
}
