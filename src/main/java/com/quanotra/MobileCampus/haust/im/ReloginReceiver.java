/*
 * Handles the relogin broadcast by wiping the saved login from ApplicationPreference. It then
 * restarts the app at SplashActivity in a fresh task and finishes the activity that was handed to
 * the constructor.
 */
package com.quanotra.MobileCampus.haust.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;

/**
 * 登录失效（"belvaza.security.relogin"）：清除登录信息，经启动页（交换密钥）回到登录首页
 */
public class ReloginReceiver extends BroadcastReceiver {

    /**
     * This activity supplies the context that starts the splash screen, and it is the screen
     * finished once the restart is requested.
     */
    private final Activity activity;

    public ReloginReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).clearLoginInfo();
        Intent land = new Intent();
        land.setClassName(activity, "com.belvaza.basebusiness.activity.SplashActivity");
        // CLEAR_TASK together with NEW_TASK drops every activity in the old back stack, so Back
        // cannot return to screens of the signed-out user.
        land.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(land);
        activity.finish();
    }
}
