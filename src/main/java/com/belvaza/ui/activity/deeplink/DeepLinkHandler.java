/*
 * Builds the Intent for a deep link's target page. The factory fixes the target class, and
 * setIntent must supply the incoming Intent before open runs. open copies each field of the link's
 * data JSON into string extras, adds the origin markers, and hands the Intent to the listener
 * without starting it.
 */
package com.belvaza.ui.activity.deeplink;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvaza.basebusiness.activity.SplashActivity;
import com.belvaza.support.SystemApplication;

/**
 * 打开深度链接指向的页面：链接data参数（JSON）的各字段作为页面的extras，另带来源和链接原文
 */
public class DeepLinkHandler {

    /**
     * Fully qualified class name that the factory has already loaded successfully.
     */
    private final String className;
    private Intent intent;

    public interface OpenListener {
        void onOpen(Intent target);
    }

    DeepLinkHandler(String className) {
        this.className = className;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void open(OpenListener listener) {
        // The Intent and its data are used here without checks, so setIntent must have been called
        // with the same link the factory accepted.
        Uri uri = intent.getData();
        Intent target = new Intent();
        target.setClassName(SystemApplication.getSystemApplication(), className);
        JSONObject data = JSON.parseObject(uri.getQueryParameter("data"));
        if (data != null) {
            for (String name : data.keySet()) {
                // Every value goes in as a string, so {"id":5} arrives as extra "id" = "5"; a
                // missing or empty data parameter adds no fields.
                target.putExtra(name, data.getString(name));
            }
        }
        target.putExtra(SplashActivity.ARG_FROM, SplashActivity.SCHEME);
        target.putExtra(SplashActivity.ARG_SCHEME_DATA, uri.toString());
        listener.onOpen(target);
    }
}
