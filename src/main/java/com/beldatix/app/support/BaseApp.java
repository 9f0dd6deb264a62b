/*
 * Base application that registers an ApplicationPreference in the bean factory and routes server
 * URL and token lookups through it. getServerUrl and getToken dereference the preference field
 * that registerBeans fills, so registerBeans must run before them. Subclasses register their own
 * beans in configureModules, which runs last so the preference and base folder are already in
 * place.
 */
package com.beldatix.app.support;

import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.beldatix.common.utils.AppUtils;
import com.beldatix.mobile.app.AppBeanFactory;
import com.beldatix.mobile.app.support.AbstractApplication;
import com.belvaza.utils.EditorUtils;

public abstract class BaseApp extends AbstractApplication {

    private ApplicationPreference preferences = null;

    @Override
    protected String getAppName() {
        return AppUtils.getAppName(getApplicationContext());
    }

    public static BaseApp getInstance() {
        // Casts the inherited static instance; this throws ClassCastException unless the running
        // application extends BaseApp.
        return (BaseApp) instance;
    }


    protected abstract void configureModules(AppBeanFactory beanFactory);


    @Override
    protected void registerBeans(AppBeanFactory beanFactory, String baseFolder) {
        // 注册首选项
        preferences = new ApplicationPreference();
        // setContext has to come before setBaseFolder, because the setter writes through the store
        // that setContext creates.
        preferences.setContext(getApplicationContext());

        beanFactory.addBean(ApplicationPreference.class, preferences);

        // 设置基础目录
        preferences.setBaseFolder(baseFolder);
        configureModules(beanFactory);
    }

    public void setKnowSecretPost(boolean knowSecretPost) {
        SharedPreferences prefs;
        // Uses a separate private file named base, not the file ApplicationPreference opens.
        prefs = getSharedPreferences("base", MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("know_secret_post", knowSecretPost);
        EditorUtils.apply(ed);
    }

    /**
     * 获取服务器地址
     */
    @Override
    public String getServerUrl() {
        return preferences.getServerUrl();

    }

    @Override
    protected String getDatabaseName() {
        // replaceAll takes a regex, hence the escaped dot; each dot in the app name becomes a
        // hyphen, so a.b.c gives a-b-c.db.
        return AppUtils.getAppName(getApplicationContext()).replaceAll("\\.", "-") + ".db";
    }

    @Override
    protected void onInit() {
    }


    //获取volley框架的队列
    public RequestQueue getVolleyQueue() {
        // Created on the first call and reused afterwards; requestQueue is an inherited field.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(
                    getApplicationContext());
        }
        return requestQueue;
    }

    public String getToken() {
        return preferences.getToken();
    }
}
