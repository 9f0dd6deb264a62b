/*
 * Stand-in for the WeChat SDK (not served). No WeChat app is present: an intent carries no
 * WeChat request or response, so handleIntent hands nothing on and answers false. A test that
 * plays WeChat may set RESPONSE; the next handleIntent then delivers it to the handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {

    /** A response the next handleIntent delivers (set only by a test). */
    public static BaseResp RESPONSE;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = RESPONSE;
                RESPONSE = null;
                if (resp == null) {
                    return false;
                }
                handler.onResp(resp);
                return true;
            }
        };
    }
}
