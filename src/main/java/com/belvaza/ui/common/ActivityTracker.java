/*
 * Keeps one process-wide list of activities that callers add and remove. Duplicates are kept, and
 * each removal drops one entry.
 */
package com.belvaza.ui.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存活的Activity
 */
public class ActivityTracker {

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final ActivityTracker instance = new ActivityTracker();

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityTracker() {
	}

	public static ActivityTracker getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
