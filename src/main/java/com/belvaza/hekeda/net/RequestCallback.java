/*
 * Turns raw response text into a typed result. HttpClient calls onStart and then onResponse or
 * onError, and both of these close the dialog and end in onSuccess or onFailure. The target type
 * comes from the subclass's generic declaration, and deliver is the hook that ListRequestCallback
 * overrides.
 */
package com.belvaza.hekeda.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * net.HttpClient的回调，在主线程执行：应答JSON按T解析后交给onSuccess。
 * 应答为{"success":false,"msg":...}或请求失败时onFailure。
 * 以(context, true)创建时，请求期间显示进度框，失败时提示。
 */
public abstract class RequestCallback<T> {

    private Context context;
    private boolean showProgress;
    private ProgressDialog progressDialog;

    public RequestCallback() {
    }

    public RequestCallback(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    public abstract void onSuccess(T result);

    /**
     * The default only shows a toast, and only for callbacks built with a context and showProgress
     * true; a null message falls back to the generic failure text.
     */
    public void onFailure(String message) {
        if (showProgress && context != null) {
            Toast.makeText(context, message == null ? "请求失败" : message, Toast.LENGTH_SHORT).show();
        }
    }

    void onStart() {
        // A non-Activity or finishing context gets no dialog; the dialog is indeterminate and the
        // user cannot cancel it.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, null, "加载中…", true, false);
        }
    }

    void onResponse(String text) {
        dismissProgress();
        Object value;
        T result;
        try {
            // Parsed twice, untyped to inspect the envelope and typed into T; a parse error in
            // either reports the format-error text and skips onSuccess.
            value = JSON.parse(text);
            result = JSON.parseObject(text, resultType());
        } catch (RuntimeException e) {
            onFailure("应答格式错误");
            return;
        }
        // Only an explicit false fails: {"success":false,"msg":"x"} calls onFailure("x"), while a
        // body with no success field is delivered.
        if (value instanceof JSONObject && Boolean.FALSE.equals(((JSONObject) value).getBoolean("success"))) {
            onFailure(((JSONObject) value).getString("msg"));
            return;
        }
        // A top-level array or scalar passes a null envelope, which ListRequestCallback treats as
        // not the last page.
        deliver(result, value instanceof JSONObject ? (JSONObject) value : null);
    }

    void onError(String message) {
        dismissProgress();
        onFailure(message);
    }

    void deliver(T result, JSONObject json) {
        onSuccess(result);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * 子类声明的T，如new RequestCallback<BaseResponseInfo>(){}中的BaseResponseInfo
     */
    private Type resultType() {
        Class<?> type = getClass();
        // new ListRequestCallback<BbsIndexListResult>(){} finds
        // ListRequestCallback<BbsIndexListResult> and yields BbsIndexListResult; a raw subclass or
        // a type-variable argument yields Object.class.
        while (type != null && type != RequestCallback.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                Class<?> raw = (Class<?>) parameterized.getRawType();
                if (raw == RequestCallback.class || raw == ListRequestCallback.class) {
                    Type argument = parameterized.getActualTypeArguments()[0];
                    return argument instanceof Class || argument instanceof ParameterizedType
                            ? argument : Object.class;
                }
            }
            type = type.getSuperclass();
        }
        return Object.class;
    }
}
