/*
 * Lists the runtime permissions the app asks for at launch, and the smaller set the splash screen
 * cannot continue without.
 */
package com.belvaza.permissions.utils;

import android.Manifest;

/**
 * 启动时申请的权限
 */
public class PermissionsConstants {

    /**
     * Requested together in this order; REQUIRED_PERMISSIONS repeats only the storage entry.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA };

    /**
     * 闪屏必须的权限：应用目录在外部存储上
     */
    public static final String[] REQUIRED_PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
}
