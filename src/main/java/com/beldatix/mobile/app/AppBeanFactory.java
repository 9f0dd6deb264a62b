/*
 * Keeps one object per exact Class key; a second addBean for the same type replaces the first, and
 * an unknown type or a subtype key returns null.
 */
package com.beldatix.mobile.app;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用的Bean容器，按类型保存单例对象
 */
public class AppBeanFactory {

    private final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    public synchronized <T> void addBean(Class<T> type, T bean) {
        beans.put(type, bean);
    }

    public synchronized <T> T getBean(Class<T> type) {
        return type.cast(beans.get(type));
    }
}
