/*
 * Shows short toasts from either a literal message or a string resource.
 */
package com.belvaza.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastHelper {

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		// The int overload treats the value as a string resource id, not as a number to display.
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
