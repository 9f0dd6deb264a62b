/*
 * Stand-in for the WeChat SDK (not served): a request WeChat hands to the app.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
