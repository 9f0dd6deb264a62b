/*
 * Keeps page keys and Activity class names in a HashMap; registering a key again replaces its
 * class name, and an unknown key returns null.
 */
package com.beldatix.schema.core;

import com.beldatix.schema.sdk.PageSchema;

import java.util.HashMap;
import java.util.Map;

public class PageSchemaRegistry implements PageSchema {

    private final Map<String, String> pages = new HashMap<String, String>();

    @Override
    public void register(String key, String activityClassName) {
        pages.put(key, activityClassName);
    }

    @Override
    public String getActivityClassName(String key) {
        return pages.get(key);
    }
}
