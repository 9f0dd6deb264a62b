/*
 * Hosts a JavaScript-enabled WebView whose plain WebViewClient keeps navigation inside the view,
 * with AuthenticateJsExecutor attached before the first load. The receiver registered in onCreate
 * is unregistered in onDestroy, so those two calls must stay paired.
 */
package com.belvaza.web.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldatix.web.support.AuthenticateJsExecutor;
import com.belvaza.hekeda.http.HttpClient;
import com.belvaza.ui.common.AppBaseActivity;
import com.quanotra.MobileCampus.haust.R;

/**
 * 网页：extra "title"为标题，"webpath"（应用链接中为"url"）为地址；页面可用belvaza_authen取会话和用户，
 * 原生页面的结果（"js_callback"广播）交给页面的 belvaza_callback(json)
 */
public class JsMethodWebViewActivity extends AppBaseActivity {

	private WebView webView;

	private final BroadcastReceiver callbackReceiver = new JsCallbackReceiver(this);

	@Override
	protected int setContentViewId() {
		return R.layout.activity_js_webview;
	}

	@Override
	protected void onCreate() {
		String title = getIntent().getStringExtra("title");
		setTitleMessage(title == null ? "" : title);
		webView = (WebView) getViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// Created only for its effect on the WebView; the instance is not kept.
		new AuthenticateJsExecutor(webView);
		registerReceiver(callbackReceiver, new IntentFilter("js_callback"));
		// Prefers the "webpath" extra and falls back to "url"; any exception from resolving or
		// loading the address shows a toast instead of a page.
		String path = getIntent().getStringExtra(getIntent().hasExtra("webpath") ? "webpath" : "url");
		try {
			webView.loadUrl(HttpClient.resolve(path));
		} catch (Exception e) {
			showToastMessage("网页地址有误");
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(callbackReceiver);
		super.onDestroy();
	}

	/**
	 * 把原生页面的结果交给网页
	 */
	static class JsCallbackReceiver extends BroadcastReceiver {
		private final JsMethodWebViewActivity activity;

		JsCallbackReceiver(JsMethodWebViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra is pasted in unquoted as the JavaScript argument, so it must be a JSON
			// literal such as CallbackParameter.send produces. A missing extra becomes
			// belvaza_callback(null).
			activity.webView.loadUrl("javascript:belvaza_callback(" + intent.getStringExtra(CallbackParameter.EXTRA_CALLBACK) + ")");
		}
	}
}
