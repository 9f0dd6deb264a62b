/*
 * Changes the login password: it reads the old, new and confirm fields, checks them in a fixed
 * order, and sends the change as JSON through a RemoteAccessor. On success it clears the stored
 * login data and restarts at the splash activity in a fresh task, so the user signs in again.
 * Submission needs the "id" extra; without it, confirm taps do nothing. It extends
 * CheckUpdateActivity, but every update hook here turns the check off or returns null. Eye toggles
 * switch the new and confirm fields between masked and plain text.
 */
package com.belvaza.hekeda.my.activity;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.hekeda.my.Info.UpdataPwdResponseData;
import com.belvaza.hekeda.my.Info.UpdataPwdInfo;
import com.beldatix.remote.support.TextTaskCallback;
import com.beldatix.mobile.client.ResponseData;
import android.content.Intent;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;
import com.belvaza.hekeda.my.Info.UpdataPwdRequstData;
import com.belvaza.rest.entities.update.UpdaterReqData;
import com.belvaza.ui.activity.update.CheckUpdateActivity;

/**
 *  修改密码页面
 */
public class My_Modify_Password_Activity extends CheckUpdateActivity implements View.OnClickListener {

	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private Button submitButton;
	private String oldPwd;
	private String newPwd;
	private String confirmPwd;
	private String userId;
	My_Modify_Password_Activity activity;
	private RemoteAccessor remoteAccessor;
	private LinearLayout showNewPwdLayout;
	private ImageView newPwdEyeIcon;
	private boolean newPwdVisible;
	private LinearLayout showConfirmPwdLayout;
	private ImageView confirmPwdEyeIcon;
	private boolean confirmPwdVisible;
	
	@Override
	protected void onCreate() {
		setStatusBarColor(getResources().getColor(R.color.hekeda_daohang));  // 设置页面顶部手机状态栏的颜色     
		activity=this;
		// Fetched once from the bean factory; submitChange relies on it being set before any
		// confirm tap.
		remoteAccessor = BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class);			
		// userId stays null when the extra is empty, and onClick then ignores the confirm button.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
			userId = getIntent().getStringExtra("id");
			}
        initViews();
        bindClickListeners();
	}
	@Override
	protected int setContentViewId() {
		return R.layout.activity_modify_pass_my;
	}

	@Override
	protected boolean shouldCheckUpdate() {
		// Returning false turns off the update check; the other update hooks return null or do
		// nothing.
		return false;
	}
	@Override
	protected UpdaterReqData createUpdateRequest() {
		return null;
	}

	@Override
	protected ProgressBar getProgressBar() {
		return null;
	}

	@Override
	protected View createProgressBarView() {
		return null;
	}

	@Override
	protected void onUpdateOptionSelected(UpdateOption option) {

	}

	@Override
	protected String getDownloadFolder() {
		return null;
	}
	/**
	 * 初始化布局和控件
	 */
	private void initViews() {
		setTitleMessage("修改密码");
		oldPwdEdit = (EditText) getViewById(R.id.etOldPwd);
		newPwdEdit = (EditText) getViewById(R.id.etNewPwd1);
		confirmPwdEdit = (EditText) getViewById(R.id.etNewPwd2);
		submitButton = (Button) getViewById(R.id.btnConfirm);
		showNewPwdLayout = (LinearLayout) getViewById(R.id.show_password1);
		showConfirmPwdLayout = (LinearLayout) getViewById(R.id.show_password2);
		newPwdEyeIcon = (ImageView) getViewById(R.id.btnSawPassword1);
		confirmPwdEyeIcon = (ImageView) getViewById(R.id.btnSawPassword2);
	}
	
	private void bindClickListeners() {
		showNewPwdLayout.setOnClickListener(this);
		showConfirmPwdLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
     * 清空应用偏好设置中保存的信息
     */
	final void clearPreferences() {
		// Called from PasswordSubmitCallback after a successful change, so the old credentials are
		// not kept.
		getPreference().clearLoginInfo();
	}
	/**
	 * 校验用户输入并提交修改密码请求
	 */
	private void submitChange() {
		oldPwd = oldPwdEdit.getText().toString().trim();
		newPwd = newPwdEdit.getText().toString().trim();
		confirmPwd = confirmPwdEdit.getText().toString().trim();
		// The checks run in order and only the first failing one shows a toast; an empty confirm
		// field reuses the new-password message.
		if (TextUtils.isEmpty(oldPwd)) {
			Toast.makeText(activity, "原密码不能为空", Toast.LENGTH_SHORT).show();  
		} else if (TextUtils.isEmpty(newPwd)) {
			Toast.makeText(activity, "新密码不能为空", Toast.LENGTH_SHORT).show();  
		} else if (TextUtils.isEmpty(confirmPwd)) {
			Toast.makeText(activity, "新密码不能为空", Toast.LENGTH_SHORT).show(); 
		} else if (!newPwd.equals(confirmPwd)) {
			Toast.makeText(activity, "两次新密码密码不一致", Toast.LENGTH_SHORT).show();  
			} else if(oldPwd.equals(newPwd) && oldPwd.equals(confirmPwd)) {
				Toast.makeText(activity, "新密码不能与原密码一致", Toast.LENGTH_SHORT).show();  
				
			} else {
			     UpdataPwdRequstData requestData = new UpdataPwdRequstData();
			        requestData.setId(userId);
			        requestData.setOriginPwd(oldPwd);
			        requestData.setNewPwd(newPwd);
				    // The JSON built from the id and the two passwords is the request body; the
				    // callback gets this activity to show toasts and restart the app.
				    String jsonString =requestData.toJsonString();
				    remoteAccessor.request("campus/servicenew.action", null, jsonString, new PasswordSubmitCallback(this));
			       }	
	}

     /**
      * 设置状态栏的颜色
      */
    public void setStatusBarColor(int color) {
     // Status-bar colouring exists only from Lollipop on; older versions keep the default bar.
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
    }
    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnConfirm:
			// With no user id the tap is silently ignored and no check or request happens.
			if (!TextUtils.isEmpty(userId)) {
				submitChange();
			}
			break;
		case R.id.show_password1:
			// newPwdVisible starts false, so the first tap shows the text. This toggle drives the
			// new-password field and the second one drives the confirm field; the old-password
			// field has none.
			if (!newPwdVisible){
				         newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
					    //显示密码明文
					    newPwdVisible = true;
					    newPwdEyeIcon.setImageResource(R.drawable.icon_input_see_blue_2);
			       } else {
				          newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					    //隐藏密码明文
					    newPwdVisible = false;
					    newPwdEyeIcon.setImageResource(R.drawable.icon_input_see_dark);
				     }
	        break;	
		case R.id.show_password2:
			// Same toggle as above for the confirm field, with its own flag and icon.
			if (!confirmPwdVisible){
				confirmPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
				//显示密码明文
				confirmPwdVisible = true;
				confirmPwdEyeIcon.setImageResource(R.drawable.icon_input_see_blue_2);
		       } else {
		    	   confirmPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				    //隐藏密码明文
				    confirmPwdVisible = false;
				    confirmPwdEyeIcon.setImageResource(R.drawable.icon_input_see_dark);
			       }
         break;
		default:
			break;

		} 	
	}
	    /**
		 * 判断触摸点是否在EditText之外
		 */
		public boolean isOutsideEditText(View v, MotionEvent event) {
			// True only when the focused view is an EditText and the touch lies strictly outside
			// its window bounds.
			if (v != null && (v instanceof EditText)) {
				int[] location = {0, 0};
				v.getLocationInWindow(location);
				int left = location[0],
					top = location[1],
					bottom = top + v.getHeight(),
					right = left + v.getWidth();
				if (event.getX() > left && event.getX() < right
						&& event.getY() > top && event.getY() < bottom) {
					return false;
				}else {
					return true;
				     }
			  }
			return false;
		  }

		/**
		 * 触摸EditText之外的区域时隐藏软键盘
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// Only ACTION_DOWN may hide the keyboard, and the touch is still dispatched normally
			// afterwards.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				View v = getCurrentFocus();
				if (isOutsideEditText(v, event)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
				return super.dispatchTouchEvent(event);
			}
			if (getWindow().superDispatchTouchEvent(event)) {
				return true;
			 }
			return onTouchEvent(event);
		}
	
	/**
	 * 修改成功后清除登录信息，用新密码重新登录
	 */
	static class PasswordSubmitCallback extends TextTaskCallback<UpdataPwdInfo> {
		private final My_Modify_Password_Activity activity;

		PasswordSubmitCallback(My_Modify_Password_Activity activity) {
			this.activity = activity;
		}

		@Override
		protected ResponseData<UpdataPwdInfo> createResponseData(String text) {
			// Responses are parsed into UpdataPwdResponseData, which yields the UpdataPwdInfo
			// passed to success.
			return new UpdataPwdResponseData();
		}

		@Override
		protected void success(UpdataPwdInfo info) {
			Toast.makeText(activity, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
			activity.clearPreferences();
			Intent splashIntent = new Intent();
			// The splash activity is named by a string rather than a class literal; CLEAR_TASK
			// with NEW_TASK removes every activity in the task, so Back cannot return to logged-in
			// screens.
			splashIntent.setClassName(activity, "com.belvaza.basebusiness.activity.SplashActivity");
			splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(splashIntent);
			activity.finish();
		}

		@Override
		protected void failed(String message) {
			// The message comes from the failed request; the fields keep their input so the user
			// can correct it and try again.
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}
}
