/*
 * PasswordView calls inputFinish with the full text whenever the text reaches six characters.
 */
package com.drarara.mobile.virtualcard.view;

/**
 * 密码输入完成
 */
public interface OnPasswordInputFinish {
	void inputFinish(String txtPassword);
}
