/*
 * Base for login screens with third-party login, routing the back key through an overridable
 * onBackClick hook. Its login entry points only show a toast when a login type is not supported.
 */
package com.belvaza.ui.thirdlogin.activity;

import com.belvaza.ui.common.AppBaseActivity;
import com.belvaza.ui.thirdlogin.ThirdLoginFactory;

/**
 * 带第三方登录（QQ、微信、微博、小米）的登录页面基类
 */
public abstract class BaseThirdLoginActivity extends AppBaseActivity {

	/**
	 * 返回键：返回true表示已处理，不再关闭页面
	 */
	protected boolean onBackClick() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// Subclasses return true from onBackClick to consume the key, for example to close an
		// inner panel first.
		if (!onBackClick()) {
			super.onBackPressed();
		}
	}

	public void startThirdLogin(ThirdLoginFactory.LoginType type) {
		// Only unsupported types produce feedback here.
		if (!ThirdLoginFactory.isAvailable(type)) {
			showToastMessage("暂不支持该登录方式");
		}
	}

	public void startXiaomiLogin() {
		showToastMessage("暂不支持该登录方式");
	}
}
