/*
 * Writes a stop marker once and then clears the flag, so repeated stopLog calls log nothing more.
 */
package com.belvaza.service;

import com.belvaza.utils.AppLogger;

/**
 * 运行日志：退出时停止记录
 */
public class LogService {

    private static boolean logging = true;

    public static void stopLog() {
        if (logging) {
            AppLogger.log("---log stopped---");
            logging = false;
        }
    }
}
