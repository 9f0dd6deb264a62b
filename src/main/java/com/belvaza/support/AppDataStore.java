/*
 * Keeps per-user values in a private preferences file, which is opened when setContext is called.
 */
package com.belvaza.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.beldatix.mobile.core.ContextAware;

/**
 * 用户数据存储
 */
public class AppDataStore implements ContextAware {

    private SharedPreferences preferences;

    @Override
    public void setContext(Context context) {
        preferences = context.getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
    }

    /**
     * 已打开过的话题卡片id（JSON数组）
     */
    public JSONArray getTopicCardIds() {
        // Parses a new array on each call and falls back to an empty array when nothing is stored;
        // setContext must run first, or preferences is null.
        return JSONArray.parseArray(preferences.getString("topic_card_ids", "[]"));
    }
}
