/*
 * Binds the logged-in user to a student number. The button checks that the field is not empty and
 * sends the number to the server. On success it marks the shared login user as bound, saves it to
 * preferences and returns RESULT_OK. On failure the server's message is shown and the page stays
 * open for another try.
 */
package com.belvaza.ui.activity.ecard;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.rest.entities.ecard.EcardServiceRequest;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.ui.common.AppBaseActivity;
import com.quanotra.MobileCampus.haust.R;

/**
 * 新生认证：以学号认证学生身份（extra "flag"为入口），成功后返回RESULT_OK
 */
public class StudentBindActivity extends AppBaseActivity {

	@Override
	protected int setContentViewId() {
		return R.layout.activity_student_bind;
	}

	@Override
	protected void onCreate() {
		setTitleMessage("新生认证");
		final EditText stuNoEdit = (EditText) getViewById(R.id.et_student_no);
		getViewById(R.id.btn_student_bind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String stuNo = stuNoEdit.getText().toString();
				// An empty field stops here without sending a request; input of only spaces is not
				// empty and is still sent.
				if (TextUtils.isEmpty(stuNo)) {
					showToastMessage("请输入学号");
					return;
				}
				requestRemoteText(new StudentBindReqData(stuNo), StudentBindActivity.this, new RemoteCallbackHandler<Object>() {
					@Override
					public void success(Object result) {
						// 认证成功：用户已绑定学号
						LoginUserResult loginUser = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
						// The login user comes from the bean factory, so every holder of that bean
						// sees the flag, and saving it to preferences keeps it.
						loginUser.setBindStu(true);
						getPreference().setUserInfo(loginUser);
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void failure(String errorCode, String message) {
						showToastMessage(message);
					}
				});
			}
		});
	}

	/**
	 * 新生认证请求：{stuNo}
	 */
	static class StudentBindReqData extends EcardServiceRequest {
		private final String stuNo;

		StudentBindReqData(String stuNo) {
			this.stuNo = stuNo;
		}

		@Override
		protected String getServiceData() {
			// Service identifier sent with the request; the data value carries only the student
			// number, e.g. {"stuNo":"2021001"}.
			return "STUDENT_BIND";
		}

		@Override
		protected JSONObject getDataValue() {
			JSONObject data = new JSONObject();
			data.put("stuNo", stuNo);
			return data;
		}
	}
}
