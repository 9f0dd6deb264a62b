/*
 * Registers the given callbacks so the application reports every activity's lifecycle events to
 * them.
 */
package com.belvaza.init;

import android.app.Application;

public class InitHelper {

    public static void register(Application application, Application.ActivityLifecycleCallbacks callback) {
        application.registerActivityLifecycleCallbacks(callback);
    }
}
