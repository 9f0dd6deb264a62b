/*
 * Answers calls from page script running in a WebView, chosen by action name in dispatch. One
 * action returns the stored session id; the other builds a JSON object from the stored preferences
 * and the login user bean. Both look up their beans from the shared bean factory on every call, so
 * they return whatever was stored at that moment.
 */
package com.beldatix.web.support;

import android.content.Context;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.rest.entities.login.LoginUserResult;

/**
 * 校园认证javascript访问类
 */
public class AuthenticateJsExecutor extends HttpJsExecutor {

	public static final String GET_TOKEN_METHOD = "getToken";//获取sessionID
	public static final String GET_USER_JSON_METHOD = "getUserJsonValue";//认证页面获取当前用户信息

	public AuthenticateJsExecutor(WebView webView) {
		super(webView);
	}

	@Override
	protected String dispatch(Context context, final String action, String param) {

		String result = null;

		// Action names must match exactly and are case-sensitive; any other name throws instead of
		// returning null.
		if (action.equals(GET_TOKEN_METHOD)) {
			result = getSessionId();
		} else if (action.equals(GET_USER_JSON_METHOD)) {
			result = getUserJson();
		} else {
			throw new UnsupportedOperationException("not found mehtod: " + action);
		}

		return result;
	}

	@Override
	public String getBinderName() {
		return "belvaza_authen";
	}

	private String getSessionId() {
		ApplicationPreference preference = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
		return preference.getMSession();
	}

	private String getUserJson() {

		LoginUserResult mUser = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
		ApplicationPreference mPre=BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);

		JSONObject mBean = new JSONObject();
		// Session id and token come from the preferences, and the remaining fields come from the
		// LoginUserResult bean registered at login.
		mBean.put("sessionId", mPre.getMSession());
		mBean.put("token", mPre.getToken());
		mBean.put("name", mUser.getName());
		mBean.put("nickname",mUser.getNickname());
		mBean.put("customCode", mUser.getCustomId());
		mBean.put("customName_", mUser.getCustomName_());
		// Without a bound mobile, the key is still written, as an empty string, so the JSON always
		// has a mobile field.
		if (mUser.isBindMobile()) {
			mBean.put("mobile", mUser.getMobile());
		} else {
			mBean.put("mobile", "");
		}
		mBean.put("id", mUser.getId());
		mBean.put("persionSignature",mUser.getPersionSignature());

		return mBean.toJSONString();
	}
}
