/*
 * Stand-in for the WeChat SDK (not served): a response WeChat hands to the app
 * (type 5 = pay result, errCode 0 = paid).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
