/*
 * Checks that shared external storage is mounted and gives its root path with a trailing
 * separator, so a file name can be appended directly.
 */
package com.beldatix.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储
 */
public class SdcardUtils {

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储的根目录，以"/"结尾
     */
    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
