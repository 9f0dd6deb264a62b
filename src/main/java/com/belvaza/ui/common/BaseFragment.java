/*
 * Base class for the app's fragments, run by the fragment lifecycle hooks. onCreateView inflates
 * the subclass layout and calls initialize() once the root view exists. onResume, onHiddenChanged
 * and onFragmentShown all lead to onVisible(), which uses isLoaded so onLazyLoad() runs only on
 * the first display. sendRequest hands a request to the remote accessor from the bean factory and
 * maps its success and failure callbacks onto RequestCallback.
 */
package com.belvaza.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.rest.entities.AbstractRequestData;
import com.belvaza.utils.AppLogger;

/**
 * Fragment基类：加载getLayoutId()布局后调用initialize()，显示时调用onVisible()，首次显示时调用onLazyLoad()
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Set by onVisible before onLazyLoad runs and never cleared here, so a fragment instance
	 * lazy-loads once, even if its view is rebuilt.
	 */
	protected boolean isLoaded;
	private View rootView;

	protected abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with attachToRoot false because the framework adds the returned
		// view to the container itself.
		rootView = inflater.inflate(getLayoutId(), container, false);
		// rootView is assigned first, so findView and findViewAs work inside initialize.
		initialize();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fragment added in hidden state still resumes, so the check stops it counting as shown
		// until onHiddenChanged(false) arrives.
		if (!isHidden()) {
			onVisible();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			onVisible();
		}
	}

	/**
	 * 初始化视图和数据
	 */
	protected void initialize() {
	}

	/**
	 * 页面显示时调用
	 */
	protected void onVisible() {
		// The first call of any visibility path loads, and later calls only reach subclass
		// overrides that call super.
		if (!isLoaded) {
			isLoaded = true;
			onLazyLoad();
		}
	}

	/**
	 * 首次显示时加载数据
	 */
	protected void onLazyLoad() {
	}

	/**
	 * 所在的标签被选中（刚加入、视图未建时由onResume调用onVisible）
	 */
	public void onFragmentShown() {
		// Before onCreateView the fragment has no view, and onResume will report visibility later,
		// so the call is skipped here.
		if (rootView != null) {
			onVisible();
		}
	}

	/**
	 * Valid only after onCreateView has set rootView; before that rootView is null and the lookup
	 * throws.
	 */
	protected View findView(int id) {
		return rootView.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findViewAs(int id) {
		return (T) rootView.findViewById(id);
	}

	/**
	 * 发送请求，应答的数据交给callback
	 */
	protected <T> void sendRequest(AbstractRequestData request, final RequestCallback<T> callback) {
		// The request travels as its method name plus a JSON string; the second argument passed is
		// null.
		BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class).request(request.getRequestMethod(), null,
				request.toJsonString(), new RemoteCallbackHandler<T>() {
					@Override
					public void success(T result) {
						callback.onSucceed(result);
					}

					@Override
					public void failure(String errorCode, String message) {
						// Only the server message reaches the callback; the error code is not
						// passed on.
						callback.onFailure(new RequestException(message));
					}
				});
	}

	/**
	 * sendRequest的回调
	 */
	public abstract static class RequestCallback<T> {

		/**
		 * Called with the typed result from the remote accessor.
		 */
		public abstract void onSucceed(T data);

		/**
		 * By default a failure is only logged at error level; override to show it to the user.
		 */
		public void onFailure(RequestException ex) {
			AppLogger.error(ex.getMessage());
		}
	}

	/**
	 * 请求失败
	 */
	public static class RequestException extends Exception {

		public RequestException(String message) {
			super(message);
		}
	}
}
