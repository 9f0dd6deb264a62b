/*
 * Static helpers that read the app's own label, version and manifest meta-data through the
 * PackageManager, and start activities from a caller's Activity. When the package cannot be found,
 * each lookup answers a default instead of throwing.
 */
package com.beldatix.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belvaza.support.SystemApplication;

public class AppUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 读取AndroidManifest中application的meta-data
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Any value type is turned into text, so an integer meta-data value 5 returns "5"; a
            // missing bundle or key gives null.
            return metaData == null || metaData.get(key) == null ? null : String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty name here but 0 from getVersionCode.
            return "";
        }
    }

    /**
     * 本进程是否已启动过（闪屏已展示过）
     */
    public static boolean isInitialized() {
        return SystemApplication.isLaunched();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void launchActivity(Activity activity, Class<? extends Activity> activityClass) {
        // Starts the activity in the caller's task, with no extras or flags.
        launchIntent(activity, new Intent(activity, activityClass));
    }

    public static void launchIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
