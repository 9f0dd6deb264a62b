/*
 * Base activity that gives subclasses shortcuts for views, logging, toasts and shared beans, and
 * sets up the window when created. onCreate paints the status bar with the navigation color, asks
 * for sticky immersive mode on API 23 and up, and adds the activity to the ActivityTracker
 * singleton. onDestroy removes it again before the platform teardown, so the tracker only holds
 * activities that have not been destroyed.
 */
package com.belvaza.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.support.AppDataStore;
import com.belvaza.ui.common.ActivityTracker;
import com.belvaza.ui.widget.ToastHelper;
import com.belvaza.utils.AppLogger;

@SuppressWarnings("unchecked")
public class BaseActivity extends WXSwipeBackActivity {
	private ActivityTracker activityTracker;

	/**
	 * The cast is unchecked, so a wrong type shows up as a ClassCastException where the caller
	 * assigns the result.
	 */
	protected <T extends View> T findViewAs(int id) {
		return (T) findViewById(id);
	}

	protected void logWithTag(String tag, String message) {
		Log.i(tag, message);
	}

	protected void showToastById(int resourceId) {
		String message = getResources().getString(resourceId);
		showToast(message);
	}

	public void showToastByText(String message) {

		showToast(message);
	}
	public void setStatusBarColor(int color) {
		// Window.setStatusBarColor exists only from API 21, so older devices keep their default
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}

	public void showToast(String message)
	{
		ToastHelper.show(getApplicationContext(), message);
	}

	protected void logMessage(String message) {

		logWithTag(this.getClass().getName(), message);
	}
	/**
	 * 获取登录用户对象
	 * 
	 * @return
	 */
	protected LoginUserResult getLoginUser() {
		// Each bean getter asks the factory again on every call rather than keeping a reference,
		// so a bean replaced in the factory is seen at once.
		return BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
	}

	public ApplicationPreference getPreference() {
		return BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
	}

	public RemoteAccessor getRemoteAccessor() {
		return BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class);
	}

	protected AppDataStore getAppHelper() {
		return BeanFactoryHelper.getFactory().getBean(AppDataStore.class);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//默认设置状态栏颜色
		setStatusBarColor(getResources().getColor(R.color.hekeda_daohang));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		// Registration happens after the window setup; onDestroy undoes it before calling super.
		activityTracker = ActivityTracker.getInstance();
		activityTracker.addActivity(this);
	}
	@Override
	protected void onDestroy() {
		AppLogger.log("----onDestroy:" + getClass().getSimpleName());
		activityTracker.removeActivity(this);
		super.onDestroy();

	}
}
