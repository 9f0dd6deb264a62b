// Stand-in for Bugly crash reporting: the real SDK uploads to its own host at start, which no run may reach.
package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Crash reporting never starts, since initCrashReport has an empty body, whereas Bugly's sets up
 * crash capture for the app.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
