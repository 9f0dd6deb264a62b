/*
 * Gives pages a shared frame with a title bar and a back button. onCreate(Bundle) sets the frame
 * layout, inflates the subclass's content into it, wires back to finish, and then calls the
 * no-argument onCreate, where subclasses look up their views. It also wraps the toast, progress
 * dialog, remote request and navigation helpers the pages use.
 */
package com.belvaza.ui.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.rest.entities.AbstractRequestData;
import com.belvaza.support.SystemApplication;
import com.belvaza.ui.activity.BaseActivity;
import com.quanotra.MobileCampus.haust.R;

/**
 * 带标题栏的页面基类：子类提供内容布局，在onCreate()中初始化
 */
public abstract class AppBaseActivity extends BaseActivity {

	/**
	 * Created on first use and then reused, so repeated show calls update one dialog instead of
	 * stacking several.
	 */
	private ProgressDialog progressDialog;

	protected abstract int setContentViewId();

	protected abstract void onCreate();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_base);
		// The content is inflated straight into the container, so the subclass's views exist
		// before onCreate() runs.
		getLayoutInflater().inflate(setContentViewId(), (ViewGroup) findViewById(R.id.app_base_content));
		findViewById(R.id.app_base_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Called last so that getViewById in subclasses finds both the frame views and the content
		// views.
		onCreate();
	}

	public View getViewById(int id) {
		return findViewById(id);
	}

	public void setTitleMessage(String title) {
		((TextView) findViewById(R.id.app_base_title)).setText(title);
	}

	public void setTitleMessage(int resId) {
		setTitleMessage(getString(resId));
	}

	/**
	 * 显示或隐藏返回按钮
	 */
	public void setBackLineaVisiablity(boolean visible) {
		findViewById(R.id.app_base_back).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 显示或隐藏标题栏
	 */
	public void toggleHeadTitle(boolean visible) {
		findViewById(R.id.app_base_head).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void showToastMessage(String message) {
		showToast(message);
	}

	public void showToastMessage(int resId) {
		showToastById(resId);
	}

	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void closeProgressDialog() {
		// Does nothing if no dialog was ever created.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 发送请求，应答的数据交给callback
	 */
	public void requestRemoteText(AbstractRequestData request, Context context, RemoteCallbackHandler callback) {
		// The request's method name selects the endpoint and its JSON text is the body; the reply
		// or the error goes to callback.
		getRemoteAccessor().request(request.getRequestMethod(), null, request.toJsonString(), callback);
	}

	public void openActivity(Class<?> activityClass) {
		startActivity(new Intent(this, activityClass));
	}

	public void openActivtyForResult(Class<?> activityClass, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, activityClass);
		// A null bundle starts the activity with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 关闭所有页面并退出
	 */
	public void cleanAndExitSystem() {
		SystemApplication.releaseOnExit();
	}
}
