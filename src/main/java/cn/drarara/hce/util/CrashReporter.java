/*
 * Writes crash text to logcat and appends it, one line per call, to a file in the app's private
 * files directory.
 */
package cn.drarara.hce.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 崩溃信息记录：追加到应用文件目录下的hce_crash.log
 */
public class CrashReporter {
	private static final String TAG = "CrashReporter";
	private static File logFile;

	public static void init(Context context) {
		logFile = new File(context.getFilesDir(), "hce_crash.log");
	}

	public static void saveCrashInfo(Context context, String info) {
		Log.e(TAG, info);
		// Callers may skip init(); the first save resolves the file from the context it is given.
		if (logFile == null) {
			init(context);
		}
		try {
			FileOutputStream out = new FileOutputStream(logFile, true);
			out.write((info + "\n").getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
