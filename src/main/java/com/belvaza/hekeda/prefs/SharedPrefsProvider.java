/*
 * Hands out the app-private preferences file named "hekeda", opened from the stored Context on
 * each call, so every caller shares the same keys.
 */
package com.belvaza.hekeda.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 校园圈的SharedPreferences
 */
public class SharedPrefsProvider {

    private final Context context;

    public SharedPrefsProvider(Context context) {
        this.context = context;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("hekeda", Context.MODE_PRIVATE);
    }
}
