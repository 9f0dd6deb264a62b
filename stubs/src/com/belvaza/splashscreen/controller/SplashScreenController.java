// Stand-in for the app's splash-ad layer on the main screen: the ad service can't be had, so it shows nothing.
package com.belvaza.splashscreen.controller;

import android.app.Activity;

import com.belvaza.utils.AppLogger;

/**
 * 首页的开屏广告层：没有下发的开屏图时什么也不显示
 */
public class SplashScreenController {

    private final Activity activity;

    public SplashScreenController(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        AppLogger.log("splash screen: none for " + activity.getClass().getSimpleName());
    }
}
