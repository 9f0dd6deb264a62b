/*
 * Registration phone step. It checks that the phone number is not empty, then asks the server to
 * send an SMS code. On success it opens MessageLoginAndRegistActivity in registration mode with
 * the phone number and school id.
 */
package com.belvaza.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.rest.entities.login.LoginSendSMSReqData;
import com.belvaza.ui.common.AppBaseActivity;
import com.quanotra.MobileCampus.haust.R;

/**
 * 注册第二步：输入手机号码，发送验证码后进入验证码和密码页面
 */
public class Register_InputPhoneNumActivity extends AppBaseActivity implements View.OnClickListener {

	private EditText phoneEdit;
	private String schoolId;

	@Override
	protected int setContentViewId() {
		return R.layout.activity_register_input_phone;
	}

	@Override
	protected void onCreate() {
		setTitleMessage(getString(R.string.regist_title));
		schoolId = getIntent().getStringExtra("BUNDLE_KEY_SCHOOL_ID");
		if (TextUtils.isEmpty(schoolId)) {
			// A missing or empty extra falls back to the resource default, so the next step always
			// receives a school id.
			schoolId = getString(R.string.school_customId);
		}
		phoneEdit = (EditText) getViewById(R.id.register_edit_phone);
		getViewById(R.id.register_btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Final so the anonymous callback can use it; trimmed, so input of only spaces counts as
		// empty.
		final String phoneNumber = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			showToastMessage(getString(R.string.toast_phonenumber_empty));
			return;
		}
		LoginSendSMSReqData reqData = new LoginSendSMSReqData();
		reqData.setMobile(phoneNumber);
		requestRemoteText(reqData, this, new RemoteCallbackHandler<Object>() {

			@Override
			public void success(Object result) {
				Intent intent = new Intent(Register_InputPhoneNumActivity.this, MessageLoginAndRegistActivity.class);
				intent.putExtra("BUNDLE_KEY_TYPE", MessageLoginAndRegistActivity.TYPE_REGIST);
				intent.putExtra("BUNDLE_KEY_PHONENUMBER", phoneNumber);
				intent.putExtra("BUNDLE_KEY_SCHOOL_ID", schoolId);
				// This activity is not finished, so back returns here to enter another number.
				startActivity(intent);
			}

			@Override
			public void failure(String errorCode, String message) {
				showToastMessage(message);
			}
		});
	}
}
