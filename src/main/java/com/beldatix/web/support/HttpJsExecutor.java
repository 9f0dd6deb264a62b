/*
 * Binds itself to the WebView on construction and forwards every page call, together with the
 * WebView's Context, to the subclass's dispatch, whose string goes back to the page.
 */
package com.beldatix.web.support;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 网页的javascript接口：以getBinderName()为名注册到WebView，页面调用 名称.call(action, param)，由dispatch处理
 */
public abstract class HttpJsExecutor {

	private final WebView webView;

	public HttpJsExecutor(WebView webView) {
		this.webView = webView;
		// getBinderName runs here, inside the base constructor, before subclass fields are
		// initialized, so it must not depend on them.
		webView.addJavascriptInterface(this, getBinderName());
	}

	@JavascriptInterface
	public String call(String action, String param) {
		return dispatch(webView.getContext(), action, param);
	}

	protected abstract String dispatch(Context context, String action, String param);

	public abstract String getBinderName();
}
