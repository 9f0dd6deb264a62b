/*
 * Runs the directory lookups on a new background thread and logs any exception. It then always
 * posts to the main thread, where the listener is called only while the activity is not finishing.
 * Each execute call starts its own thread.
 */
package com.belvaza.basebusiness.launch;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belvaza.support.SystemApplication;
import com.belvaza.utils.AppLogger;

/**
 * 启动时的准备工作（在后台建立应用的目录），完成后在主线程通知监听器
 */
public class LaunchTask {

    private final Activity activity;
    private LaunchListener listener;

    public interface LaunchListener {
        void onLaunched();
    }

    public LaunchTask(Activity activity) {
        this.activity = activity;
    }

    public void setListener(LaunchListener listener) {
        this.listener = listener;
    }

    public void execute() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Called only for their side effects; the returned values are discarded.
                    SystemApplication.getTempDir();
                    SystemApplication.getSavePicDir();
                } catch (Exception e) {
                    AppLogger.error("LaunchTask: " + e.getMessage());
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the posted task runs, so a listener set after
                        // execute but before completion is still notified.
                        if (listener != null && !activity.isFinishing()) {
                            listener.onLaunched();
                        }
                    }
                });
            }
        }.start();
    }
}
