/*
 * Receives WeChat SDK results when this activity is launched: onCreate builds an IWXAPI from the
 * app id resource and passes the launching intent to it, which calls onReq or onResp on this
 * instance. For payment responses (type 5), onResp broadcasts the error code within this app's
 * package under WXPay's action and extra names, then closes. Other responses are only logged and
 * leave the activity open.
 */
package com.quanotra.MobileCampus.haust.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quanotra.MobileCampus.haust.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.drarara.pay.paymethod.WXPay;

/**
 * 微信支付回调activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private final String className = getClass().getSimpleName();
    
    /**
     * 	IWXAPI 是第三方app和微信通信的openapi接口
     */
    private IWXAPI wxApi;

	/** 通用日志TAG */
	public static final String logTag = "xq_drarara_pay"; 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.d(logTag, className + ",微信支付回调activity---->onCreate");
        
        String mWeixinAppId = getResources().getString(R.string.weixin_appid);
        
        Log.d(logTag, className + ",微信appId---->" + mWeixinAppId);
        
        wxApi = WXAPIFactory.createWXAPI(this, mWeixinAppId);
        
        // Passing this as the handler routes the decoded result back to onReq or onResp.
        wxApi.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent is not passed to wxApi, so it is not dispatched to onResp.
		super.onNewIntent(intent);
	}

	
	@Override
	public void onReq(BaseReq req) {
		Log.d(logTag, className + ",onReq ");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(logTag, className + ",weixin onPayFinish, errCode = " + resp.errCode);
		// 5: 微信支付结果
		if (resp.getType() == 5) {
			Log.d(logTag, className + ",收到微信支付结果回调");
			//发送一个广播,通知支付结果
			Intent intent = new Intent();
			// The error code is sent as a String, so receivers must read a string extra.
			intent.putExtra(WXPay.ReceiverExtraName, resp.errCode + "");
			intent.setAction(WXPay.ReceiverActionName);
			// Limits delivery to receivers inside this app.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
			finish();
		
		}
	}
}
