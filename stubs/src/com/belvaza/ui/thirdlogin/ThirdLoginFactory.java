/*
 * Stand-in for the third-party sign-in wrapper (the QQ, WeChat and Sina Weibo sign-in SDKs),
 * which can't be had: every sign-in service reports itself unavailable.
 */
package com.belvaza.ui.thirdlogin;

public class ThirdLoginFactory {

    public enum LoginType {
        QQ, WEIXIN, SINA
    }

    /** Whether the sign-in service of the type can be used on this device (never, here). */
    public static boolean isAvailable(LoginType type) {
        return false;
    }
}
