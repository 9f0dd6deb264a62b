/*
 * Splash photo settings: a type code and a display duration in seconds. Both are ints, so absent
 * values read as 0, which is also the countdown type.
 */
package com.belvaza.splashscreen.model;

/**
 * 闪屏图片：type 0 为带倒计时的图片，其他为只显示图片；displayDuration 为显示秒数
 */
public class SplashscreenPhoto {

    private int type;
    private int displayDuration;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDisplayDuration() {
        return displayDuration;
    }

    public void setDisplayDuration(int displayDuration) {
        this.displayDuration = displayDuration;
    }
}
