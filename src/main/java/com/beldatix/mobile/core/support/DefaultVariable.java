/*
 * Stores the Variable values in a private SharedPreferences file chosen by name. Each put opens an
 * editor, applies one change and commits it immediately.
 */
package com.beldatix.mobile.core.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldatix.mobile.core.Variable;

/**
 * 基于SharedPreferences的键值存储，写入null即删除该键
 */
public class DefaultVariable implements Variable {

    private final SharedPreferences prefs;

    public DefaultVariable(Context context, String name) {
        // Instances built with the same name share one preferences file, so each sees the others'
        // writes.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        // A null string removes the key, so a later getString returns the caller's default rather
        // than null.
        if (value == null) {
            prefs.edit().remove(key).commit();
        } else {
            // commit writes synchronously and blocks the calling thread until the value is saved.
            prefs.edit().putString(key, value).commit();
        }
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    @Override
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    @Override
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Override
    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
}
