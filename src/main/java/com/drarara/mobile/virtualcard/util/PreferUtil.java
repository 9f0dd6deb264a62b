/*
 * Wraps one private SharedPreferences file for the module. Every save uses commit, which writes
 * synchronously, so the value is stored when the save returns and any other PreferUtil can read it
 * at once.
 */
package com.drarara.mobile.virtualcard.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 虚拟卡模块的本地配置；未保存的字符串读作""
 */
public class PreferUtil {
	private final SharedPreferences preferences;

	public PreferUtil(Context context) {
		preferences = context.getSharedPreferences("sdk_virtual_card", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public long getLong(String key) {
		// Unsaved longs read as 0; booleans fall back to the caller's default.
		return preferences.getLong(key, 0);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void saveString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void saveLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public void saveBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
