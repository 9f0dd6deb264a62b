/*
 * Decides whether an Intent is a deep link this app can open. The Intent must carry data with the
 * campusapp scheme, its page parameter must map to a registered class name, and that class must
 * load. Any failed step returns null instead of a handler.
 */
package com.belvaza.ui.activity.deeplink;

import android.content.Intent;
import android.net.Uri;

import com.beldatix.app.support.BaseApp;

/**
 * 深度链接：campusapp://campusapp.example?page=页面标识&data=JSON参数，页面标识为应用PageSchema中登记的页面
 */
public class DeepLinkHandlerFactory {

    public static final String SCHEME = "campusapp";

    /**
     * 意图是本应用能打开的深度链接时返回其处理器，否则返回null
     */
    public static DeepLinkHandler create(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return null;
        }
        Uri uri = intent.getData();
        if (!SCHEME.equals(uri.getScheme())) {
            return null;
        }
        String className = BaseApp.getInstance().getPageClassName(uri.getQueryParameter("page"));
        if (className == null) {
            return null;
        }
        try {
            // The class is loaded only to prove it exists, so a handler is never created for a
            // page class that is absent.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
        return new DeepLinkHandler(className);
    }
}
