/*
 * Collects a password from the PasswordView, checks it with the S01006 request, and if it is
 * accepted sends S06002 with status "1" to open the virtual card. When S06002 succeeds, the screen
 * sets KEY_IS_OPEN to "1" and starts CapecHostApduService with card data built from preferences.
 * It also records an OPEN user status on a background thread and returns to VirtualCardActivity
 * with is_from_pwd_close 0. The back bar button and the back key return with is_from_pwd_close 1
 * instead. Every identity value is read from mPreferUtil under the "_sdk_virtal_card" keys, so
 * those must already be saved before this screen opens.
 */
package com.drarara.mobile.virtualcard.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarara.hce.service.CapecHostApduService;
import cn.drarara.hce.util.HceCoreUtil;
import cn.drarara.hce.util.network.base.response.CommonDataResp;
import cn.drarara.hce.util.network.req.VirtualCardUserStatus;
import cn.drarara.hce.vo.UserInfoVo;

import com.alibaba.fastjson.JSONObject;
import com.drarara.mobile.virtualcard.util.Constant;
import com.drarara.mobile.virtualcard.util.http.CallbackTaskHandler;
import com.drarara.mobile.virtualcard.util.http.HttpManger;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码验证
 *
 */
public class PwdActivity extends BaseActivity {

	/**
	 * Set in onCreate; the callbacks clear it after a rejected or failed check so the user can
	 * enter the password again.
	 */
	PasswordView pwdView;

	// title
	private TextView tvBarTitle;
	private ImageButton btnBarBack;
	private ImageButton btnBarRight;

	/**
	 * Pass 1 for VirtualCardUserStatus.OPEN or 0 for CLOSE. The call to HceCoreUtil runs
	 * synchronously, which is why doOpenVirtualCard calls this on its own thread rather than the
	 * UI thread.
	 */
	final void addVirtualUser(int open_close){
		long asn = mPreferUtil.getLong("Asn_sdk_virtal_card");
		String xm = mPreferUtil.getString("Xm_sdk_virtal_card");
		String customerCode = mPreferUtil.getString("CustomerCode_sdk_virtal_card");
		String dpcode = mPreferUtil.getString("Dpcode_sdk_virtal_card");
		String mobile = mPreferUtil.getString("Mobile_sdk_virtal_card");
		String token = mPreferUtil.getString("Token_sdk_virtal_card");
		String customerName = mPreferUtil.getString("CustomerName_sdk_virtal_card");
		// The outId here comes from the Outid key, while openHceService fills the same field of
		// UserInfoVo from EcardCustomerid.
		String outId = mPreferUtil.getString("Outid_sdk_virtal_card");

		CommonDataResp rsp =null;
		if(open_close==1){
			rsp= HceCoreUtil.virtualCardUser(mContext,customerCode,dpcode,mobile,asn,token,customerName,xm,outId, VirtualCardUserStatus.OPEN);
		} else if(open_close==0){
			rsp= HceCoreUtil.virtualCardUser(mContext,customerCode,dpcode,mobile,asn,token,customerName,xm,outId, VirtualCardUserStatus.CLOSE);
		}
		// The result is only logged and the user sees nothing, since this runs off the UI thread
		// after the screen has already finished.
		if(rsp.getResultCode()== CommonDataResp.RESULT_SUCCESS){
			Log.d("虚拟卡用户记录接口 ResultCode:", "" + rsp.getResultCode());
		}else{
			Log.d("错误描述", rsp.getResultMessage());
		}
	}

	/**
	 * Sends S01006 with type "1" and shows a progress dialog until a callback closes it.
	 * Acceptance chains into doOpenVirtualCard; a rejection, a false _result or a transport
	 * failure clears the entered digits and shows a toast.
	 */
	final void checkPwd(String pwd) {
		try {
			String token = mPreferUtil.getString("Token_sdk_virtal_card");
			String S01006_dpcode = mPreferUtil.getString("Dpcode_sdk_virtal_card");
			String S01006_customerid = mPreferUtil
					.getString("EcardCustomerid_sdk_virtal_card");
			Map<String, String> map = new HashMap<String, String>();
			map.put("dpcode", S01006_dpcode);
			map.put("customerid", S01006_customerid);
			map.put("password", pwd);
			map.put("type", "1");

			showProgressDialog("处理中请稍后...");
			HttpManger.requestPostHttp(mContext, token, "S01006", map,
					new CallbackTaskHandler() {

						@Override
						public void success(JSONObject response_json, String remoteContent) {
							closeProgressDialog();
							// The raw remoteContent is parsed again here; response_json is not
							// used.
							JSONObject jsonObj = JSONObject
									.parseObject(remoteContent);
							Log.i(TAG, "###S01006请求成功 jsonObj："
									+ jsonObj.toJSONString());
							String resultMessage = jsonObj.getString("_message");
							boolean _result = jsonObj.getBoolean("_result");
							if (_result) {
								int resultCode = jsonObj.getIntValue("resultCode");
								String message = jsonObj.getString("message");
								// Both 0 and 1 count as accepted. For example, resultCode 1 shows
								// the server's message and goes on to open the card, while
								// resultCode 2 shows the message and clears the input.
								if (resultCode == 0 || resultCode == 1) {
									Toast.makeText(mContext, message,
											Toast.LENGTH_SHORT).show();
									doOpenVirtualCard();
								} else {
									Toast.makeText(mContext, message,
											Toast.LENGTH_SHORT).show();
									pwdView.clearAllPwd();
								}
							} else {
								pwdView.clearAllPwd();
								Toast.makeText(mContext,
										"接口错误 （" + resultMessage + "）",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void fail(String error) {
							closeProgressDialog();
							pwdView.clearAllPwd();
							Toast.makeText(mContext, error, Toast.LENGTH_SHORT)
							.show();
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Posts S06002 with status "1". Only _code 100 counts as success. Any other code shows
	 * _message and leaves the entered password in place.
	 */
	final void doOpenVirtualCard() {
		try {
			String token = mPreferUtil.getString("Token_sdk_virtal_card");
			String S06002_dpcode = mPreferUtil.getString("Dpcode_sdk_virtal_card");
			String S06002_customerid = mPreferUtil
					.getString("EcardCustomerid_sdk_virtal_card");
			Map<String, String> map = new HashMap<String, String>();
			map.put("dpcode", S06002_dpcode);
			map.put("customerid", S06002_customerid);
			map.put("status", "1");

			showProgressDialog("处理中请稍后...");
			HttpManger.requestPostHttp(mContext, token, "S06002", map,
					new CallbackTaskHandler() {
						@Override
						public void success(JSONObject response_json, String remoteContent) {
							closeProgressDialog();
							JSONObject jsonObj = JSONObject
									.parseObject(remoteContent);
							Log.i(TAG, "####S06002请求成功 jsonObj："
									+ jsonObj.toJSONString());
							String message = jsonObj.getString("_message");
							int _code = jsonObj.getIntValue("_code");
							if (_code == 100) {
								// The open flag is saved before the service starts and before the
								// screen finishes, so the returning VirtualCardActivity can read
								// it.
								mPreferUtil.saveString(Constant.KEY_IS_OPEN, "1");
								openHceService();
								// Recording the user status is a blocking network call, so it runs
								// on a separate thread. Its exceptions are caught and only
								// printed, and goBackHome below does not wait for it.
								new Thread(
										new Runnable() {
											@Override
											public void run() {
												try {
													addVirtualUser(1);
												}catch (Exception e){
													e.printStackTrace();
												}

											}
										}
								).start();
								goBackHome(0);
							} else {
								Toast.makeText(mContext, message,
										Toast.LENGTH_SHORT).show();
							}

						}

						@Override
						public void fail(String error) {
							closeProgressDialog();
							Toast.makeText(mContext, error, Toast.LENGTH_SHORT)
									.show();
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Returns result code 9 with is_from_pwd_close in the extras. A value of 0 follows a
	 * successful open, and 1 means the user backed out.
	 */
	final void goBackHome(int is_from_pwd_close) {
		Bundle bundle = new Bundle();
		bundle.putInt("is_from_pwd_close", is_from_pwd_close);
		Intent intent = new Intent(this, VirtualCardActivity.class);
		intent.putExtras(bundle);
		this.setResult(9, intent);
		this.finish();
	}

	/**
	 * Builds a UserInfoVo from the stored user data and passes its toString() form to the service
	 * as the CARD_INFO extra.
	 */
	final void openHceService() {
		long asn = mPreferUtil.getLong("Asn_sdk_virtal_card");
		String xm = mPreferUtil.getString("Xm_sdk_virtal_card");
		String customerCode = mPreferUtil.getString("CustomerCode_sdk_virtal_card");
		String ecardCustomerid = mPreferUtil.getString("EcardCustomerid_sdk_virtal_card");
		String dpcode = mPreferUtil.getString("Dpcode_sdk_virtal_card");
		String mobile = mPreferUtil.getString("Mobile_sdk_virtal_card");
		String token = mPreferUtil.getString("Token_sdk_virtal_card");
		UserInfoVo vo = new UserInfoVo();
		vo.setAsn(asn);
		vo.setCustomerCode(customerCode);
		vo.setUnitCode(dpcode);
		vo.setMobile(mobile);
		vo.setOutId(ecardCustomerid);
		vo.setSessionId(token);
		vo.setUserName(xm);

		Intent serviceIntent = new Intent(this, CapecHostApduService.class);
		serviceIntent.putExtra(CapecHostApduService.CARD_INFO, vo.toString());
		this.startService(serviceIntent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(res.getLayoutId("sdk_virtal_card_activity_pwd"));

		tvBarTitle = (TextView) findViewById(res.getIdId("tvBarTitle_sdk_virtual_card"));
		tvBarTitle.setText("开启虚拟卡");
		btnBarBack = (ImageButton) findViewById(res.getIdId("btnBarBack_sdk_virtual_card"));
		btnBarRight = (ImageButton) findViewById(res.getIdId("btnBarRight_sdk_virtual_card"));
		btnBarRight.setVisibility(View.GONE);
		btnBarBack.setImageResource(res.getDrawableId("sdk_virtual_card_image_head_back_yellow"));
		btnBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBackHome(1);
			}
		});

		pwdView = (PasswordView) findViewById(res.getIdId("pwd_view_sdk_virtual_card"));
		// Each completed password entry triggers one checkPwd request.
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish(String txtPassword) {
				checkPwd(txtPassword);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is treated as a cancel, the same as the bar back button, and the event is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackHome(1);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
