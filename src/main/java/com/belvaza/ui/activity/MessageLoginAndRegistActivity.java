/*
 * Second screen of SMS login and registration. It reads the mode and phone number from the intent
 * and adjusts the title, password field and button text for that mode. On submit it sends either
 * an SMS login or a registration request through requestRemoteText with a SignInHandler. On
 * success the handler saves the login name, token and user, registers the user bean and opens
 * IndexActivity.
 */
package com.belvaza.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.rest.entities.login.LoginSmsReqData;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.rest.entities.login.RegisterReqData;
import com.belvaza.ui.common.AppBaseActivity;
import com.quanotra.MobileCampus.haust.R;
import com.beldatix.mobile.core.context.BeanFactoryHelper;

/**
 * 短信验证码登录（BUNDLE_KEY_TYPE 1）或注册（2，另需学校和登录密码），成功后进入主页面
 */
public class MessageLoginAndRegistActivity extends AppBaseActivity implements View.OnClickListener {

	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_REGIST = 2;

	private int type;
	private String phoneNumber;
	private EditText codeEdit;
	private EditText passwordEdit;

	@Override
	protected int setContentViewId() {
		return R.layout.activity_message_login_regist;
	}

	@Override
	protected void onCreate() {
		// Any value other than TYPE_REGIST, including a missing extra, behaves as login.
		type = getIntent().getIntExtra("BUNDLE_KEY_TYPE", TYPE_LOGIN);
		phoneNumber = getIntent().getStringExtra("BUNDLE_KEY_PHONENUMBER");
		setTitleMessage(getString(type == TYPE_REGIST ? R.string.regist_title : R.string.message_login));
		((TextView) getViewById(R.id.message_regist_phone)).setText("验证码已发送至 " + phoneNumber);
		codeEdit = (EditText) getViewById(R.id.message_regist_edit_code);
		passwordEdit = (EditText) getViewById(R.id.message_regist_edit_password);
		// GONE rather than INVISIBLE, so in login mode the field takes no space.
		passwordEdit.setVisibility(type == TYPE_REGIST ? View.VISIBLE : View.GONE);
		Button submitButton = (Button) getViewById(R.id.message_regist_btn_submit);
		submitButton.setText(type == TYPE_REGIST ? "注册并登录" : "登录");
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String code = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			showToastMessage(getString(R.string.toast_code_empty));
			return;
		}
		// Registration also requires a non-empty password; login sends only the phone number and
		// code.
		if (type == TYPE_REGIST) {
			String password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				showToastMessage(getString(R.string.toast_password_empty));
				return;
			}
			RegisterReqData reqData = new RegisterReqData();
			// The school id is passed in by Register_InputPhoneNumActivity, which substitutes a
			// resource default when it got none.
			reqData.setCustomId(getIntent().getStringExtra("BUNDLE_KEY_SCHOOL_ID"));
			reqData.setMobile(phoneNumber);
			reqData.setCode(code);
			reqData.setPassword(password);
			// The password goes to the handler so it can be stored after a successful
			// registration; login passes null, so no password is written.
			requestRemoteText(reqData, this, new SignInHandler(password));
		} else {
			LoginSmsReqData reqData = new LoginSmsReqData();
			reqData.setMobile(phoneNumber);
			reqData.setCode(code);
			requestRemoteText(reqData, this, new SignInHandler(null));
		}
	}

	class SignInHandler implements RemoteCallbackHandler<LoginUserResult> {

		private final String password;

		SignInHandler(String password) {
			this.password = password;
		}

		@Override
		public void success(LoginUserResult user) {
			ApplicationPreference preference = getPreference();
			preference.setLoginName(phoneNumber);
			// Null for SMS login, so any previously stored password is left as it was.
			if (password != null) {
				preference.setPassword(password);
			}
			preference.setToken(user.getToken());
			preference.setUserInfo(user);
			BeanFactoryHelper.getFactory().addBean(LoginUserResult.class, user);
			startActivity(new Intent(MessageLoginAndRegistActivity.this, IndexActivity.class));
			finish();
		}

		@Override
		public void failure(String errorCode, String message) {
			// Failure only shows the server message, and the user stays on this screen to try the
			// code again.
			showToastMessage(message);
		}
	}
}
