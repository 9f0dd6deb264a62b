/*
 * Logs startup timings under one tag. The start-time map is touched only by the two synchronized
 * methods, so begin and end may run on different threads; mark and log only write lines.
 */
package com.belvaza.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动耗时跟踪：begin与同id的end配对，记录耗时
 */
public class StartupTrace {

    private static final String TAG = "start_up_test";
    private static final Map<Integer, Long> starts = new HashMap<Integer, Long>();

    public static synchronized void begin(int id) {
        starts.put(id, System.currentTimeMillis());
    }

    public static synchronized void end(int id, String label) {
        // A repeated begin overwrites the earlier start, and an end with no pending begin logs
        // nothing.
        Long start = starts.remove(id);
        if (start != null) {
            Log.d(TAG, label + " 耗时 " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    public static void mark(int id) {
        Log.d(TAG, "mark " + id + " at " + System.currentTimeMillis());
    }

    public static void log(int id, String message) {
        Log.d(TAG, id + " " + message);
    }
}
