/*
 * Maps page keys to Activity class names that callers can look up.
 */
package com.beldatix.schema.sdk;

/**
 * 页面标识到Activity类名的映射
 */
public interface PageSchema {

    void register(String key, String activityClassName);

    String getActivityClassName(String key);
}
