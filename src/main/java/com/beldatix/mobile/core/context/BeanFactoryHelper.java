/*
 * Static holder that starts with an empty factory; setFactory replaces it outright, so beans added
 * to the old factory are no longer found.
 */
package com.beldatix.mobile.core.context;

import com.beldatix.mobile.app.AppBeanFactory;

/**
 * 持有应用的Bean容器
 */
public class BeanFactoryHelper {

    private static AppBeanFactory factory = new AppBeanFactory();

    public static AppBeanFactory getFactory() {
        return factory;
    }

    public static void setFactory(AppBeanFactory beanFactory) {
        factory = beanFactory;
    }
}
