/*
 * Tracks every activity between onActivityCreated and onActivityDestroyed, so finishAll can finish
 * all of them; the other lifecycle callbacks do nothing.
 */
package com.belvaza.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的Activity，退出应用时逐个关闭
 */
public class ActivityCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * The list is not synchronized; lifecycle callbacks arrive on the main thread, so finishAll
     * should be called there too.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public ActivityCallback(SystemApplication application) {
    }

    public void finishAll() {
        // Iterates over a copy, because finishing an activity may lead to onActivityDestroyed
        // removing it from the list, which would break iteration over the original list.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
