/*
 * Handles connectivity broadcasts. It refreshes the shared connectivity manager and active network
 * info on SystemApplication, then records whether a connected network exists. The restore timer
 * starts only when the state goes from offline to online.
 */
package com.belvaza.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 网络变化广播：网络恢复时启动定时器，稍后发送网络恢复广播
 */
public class NetRestoreReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SystemApplication.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        SystemApplication.networkInfo = SystemApplication.connectivityManager.getActiveNetworkInfo();
        boolean available = SystemApplication.networkInfo != null && SystemApplication.networkInfo.isConnected();
        // This runs before setNetworkAvailable on the next line, so the check still sees the state
        // recorded by the previous broadcast.
        boolean restored = available && !SystemApplication.isNetworkAvailable();
        SystemApplication.setNetworkAvailable(available);
        // RestoreTask clears the restoring flag after it sends its broadcast. Until then, repeated
        // connectivity broadcasts cannot start a second timer.
        if (restored && !SystemApplication.isRestoring()) {
            SystemApplication.setRestoring(true);
            SystemApplication.startNetRestoreTimer();
        }
    }
}
