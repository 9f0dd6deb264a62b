/*
 * Locates app files under the SD card path; APP_FOLDER ends in a file separator, so names append
 * to it directly.
 */
package com.belvaza.utils;

import com.beldatix.common.utils.SdcardUtils;

import java.io.File;

/**
 * 应用文件的存放位置：getStorageRoot() + APP_FOLDER + ...
 */
public class StorageUtils {

    public static final String APP_FOLDER = "belvaza" + File.separator;

    public static String getStorageRoot() {
        return SdcardUtils.getSdcardPath();
    }
}
