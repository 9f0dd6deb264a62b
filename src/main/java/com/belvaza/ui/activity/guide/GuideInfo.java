/*
 * Holds one version code for the guide, read and written through plain accessors.
 */
package com.belvaza.ui.activity.guide;

/**
 * 新手引导信息
 */
public class GuideInfo {

    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
