/*
 * Typed key-value store in which every getter takes a default, returned when the key is absent,
 * and each put replaces the earlier value for that key.
 */
package com.beldatix.mobile.core;

/**
 * 键值存储
 */
public interface Variable {

    String getString(String key, String defValue);

    void putString(String key, String value);

    int getInt(String key, int defValue);

    void putInt(String key, int value);

    long getLong(String key, long defValue);

    void putLong(String key, long value);

    boolean getBoolean(String key, boolean defValue);

    void putBoolean(String key, boolean value);
}
