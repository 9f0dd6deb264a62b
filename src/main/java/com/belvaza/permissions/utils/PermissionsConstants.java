package com.belvaza.permissions.utils;

import android.Manifest;

/**
 * 启动时申请的权限
 */
public class PermissionsConstants {

    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA };
}
