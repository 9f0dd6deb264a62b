/*
 * Sets up the application at process start: it publishes itself as instance, installs a fresh bean
 * factory globally, lets the subclass register beans, then reads the page schema and runs onInit
 * and onAppStart in that order. Subclasses supply configuration through the abstract methods. Page
 * lookups and the remote configuration read back what this setup stored.
 */
package com.beldatix.mobile.app.support;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.beldatix.mobile.app.AppBeanFactory;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteConfig;
import com.beldatix.schema.sdk.PageSchema;

/**
 * 应用基类：创建Bean容器并依次调用注册、初始化和启动钩子
 */
public abstract class AbstractApplication extends Application {

    protected static AbstractApplication instance;

    protected RequestQueue requestQueue;

    private PageSchema pageSchema;

    protected abstract String getAppName();

    protected abstract void registerBeans(AppBeanFactory beanFactory, String baseFolder);

    public abstract String getServerUrl();

    protected abstract String getDatabaseName();

    protected abstract String getDbName();

    protected abstract int getDbVersion();

    protected abstract PageSchema getPageSchema();

    protected abstract void onInit();

    public abstract void onAppStart();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppBeanFactory beanFactory = new AppBeanFactory();
        // Installed globally before registerBeans, so code running during registration already
        // sees this factory.
        BeanFactoryHelper.setFactory(beanFactory);
        registerBeans(beanFactory, getFilesDir().getPath());
        // Fetched only after registration, so getPageSchema can rely on the registered beans.
        pageSchema = getPageSchema();
        onInit();
        onAppStart();
    }

    /**
     * 页面标识对应的Activity类名，没有时为null
     */
    public String getPageClassName(String key) {
        return pageSchema == null ? null : pageSchema.getActivityClassName(key);
    }

    /**
     * 远程服务配置，每次请求时读取当前的服务器地址
     */
    protected RemoteConfig getRemoteConfig() {
        return new RemoteConfig() {
            @Override
            public String getServerUrl() {
                return AbstractApplication.this.getServerUrl();
            }
        };
    }
}
