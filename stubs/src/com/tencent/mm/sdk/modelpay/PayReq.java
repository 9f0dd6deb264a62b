/*
 * Stand-in for the WeChat SDK (not served): a pay request the app sends to WeChat
 * (type 5; extData is handed back untouched, here the order the payment confirms).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String extData;

    @Override
    public int getType() {
        return 5;
    }
}
