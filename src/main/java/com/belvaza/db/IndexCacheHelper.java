/*
 * Singleton storing one JSON string in a private SharedPreferences file.
 */
package com.belvaza.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldatix.app.support.BaseApp;

/**
 * 首页数据缓存（JSON）
 */
public class IndexCacheHelper {

	private static IndexCacheHelper instance;

	public static synchronized IndexCacheHelper getInstance() {
		if (instance == null) {
			instance = new IndexCacheHelper();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return BaseApp.getInstance().getSharedPreferences("index_cache", Context.MODE_PRIVATE);
	}

	public String getIndexJson() {
		// Returns null until saveIndexJson has run once.
		return prefs().getString("index_json", null);
	}

	public void saveIndexJson(String json) {
		// apply() updates memory at once and writes to disk in the background, so a following get
		// sees the new value.
		prefs().edit().putString("index_json", json).apply();
	}
}
