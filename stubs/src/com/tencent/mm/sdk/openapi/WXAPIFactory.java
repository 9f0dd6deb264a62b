/*
 * Stand-in for the WeChat SDK (not served). No WeChat app is present: sendReq keeps the request
 * and answers false, and an intent carries no WeChat request or response, so handleIntent hands
 * nothing on and answers false. A test that plays WeChat may set RESPONSE; the next handleIntent
 * then delivers it to the handler. A pay success (type 5, errCode 0) is delivered only after the
 * notifyUrl of the order in the last PayReq's extData has been told (as WeChat's payment server
 * tells the app's server); with no PayReq sent, or when the notice fails, it comes as errCode -1.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.hekeda.http.HttpCallback;
import com.belvaza.hekeda.http.HttpClient;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

public final class WXAPIFactory {

    /** A response the next handleIntent delivers (set only by a test). */
    public static BaseResp RESPONSE;

    /** The pay request sent last, until its response is delivered. */
    private static PayReq payReq;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, final IWXAPIEventHandler handler) {
                final BaseResp resp = RESPONSE;
                RESPONSE = null;
                if (resp == null) {
                    return false;
                }
                if (resp.getType() != 5 || resp.errCode != 0) {
                    handler.onResp(resp);
                    return true;
                }
                HttpCallback notice = new HttpCallback() {
                    @Override
                    public void onSuccess(String text) {
                        handler.onResp(resp);
                    }

                    @Override
                    public void onFailure(String message) {
                        resp.errCode = -1;
                        handler.onResp(resp);
                    }
                };
                if (payReq == null) {
                    notice.onFailure("no pay request");
                    return true;
                }
                JSONObject order = JSONObject.parseObject(payReq.extData);
                payReq = null;
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderNo", order.getString("orderNo"));
                HttpClient.post(order.getString("notifyUrl"), params, notice);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // A request that is not a PayReq makes this cast throw ClassCastException, whereas
                // WeChat's sendReq takes any BaseReq subtype.
                payReq = (PayReq) req;
                return false;
            }
        };
    }
}
