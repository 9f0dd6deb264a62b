// Stand-in for the app's location-report service: its server can't be had, so it stops at once.
package com.belvaza.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 登录后启动的后台服务（定位上报没有可用的服务端，启动后即结束）
 */
public class LotionService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
