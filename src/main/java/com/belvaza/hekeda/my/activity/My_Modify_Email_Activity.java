/*
 * Edits the user's email. The field is prefilled from the "text_email" extra. Confirm checks the
 * trimmed input against Android's email pattern, posts it to the server, and only on success
 * returns result code 6002 with the new address, then closes. A touch outside the focused EditText
 * hides the soft keyboard.
 */
package com.belvaza.hekeda.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.belvaza.hekeda.net.HttpClient;
import com.belvaza.hekeda.net.RequestCallback;
import java.util.HashMap;
import java.util.Map;
import android.util.Patterns;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.widget.TitleView;

public class My_Modify_Email_Activity extends BaseActivity {

	private TitleView titleView;
	EditText editText;
	My_Modify_Email_Activity activity;
	private TextView tipsView;
	private Button confirmButton;
	private String oldEmail;
	String unusedText;
	String itemId;

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  	 super.onCreate(savedInstanceState);
	     setContentView(R.layout.activity_modify_email_my);
	     activity=this;
		 // oldEmail stays null when the extra is empty, and the field then starts blank.
		 if(!TextUtils.isEmpty(getIntent().getStringExtra("text_email"))) {
				oldEmail = getIntent().getStringExtra("text_email");
				}
		 if(!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
				itemId = getIntent().getStringExtra("id");
				}
	     initViews();
	     bindListeners();
	    }

	private void initViews() {
		titleView = findViewAs(R.id.tv_titleView);
		titleView.setTitle("修改邮箱");
		editText = findViewAs(R.id.etSuggest);
		confirmButton = findViewAs(R.id.btnConfirm);
		tipsView = findViewAs(R.id.tvTips);
		tipsView.setVisibility(View.GONE);	
		// Unlike the nickname screen, no length filter or caret move is set here.
		editText.setText(oldEmail);
	 }

	private void bindListeners() {
		titleView.getBackButton().setOnClickListener(new EmailBackListener(this));
		confirmButton.setOnClickListener(new EmailConfirmListener(this));
	}

	/**
	 * 判断触摸点是否在EditText之外
	 */
	public boolean isOutsideEditText(View v, MotionEvent event) {
		// True only when the focused view is an EditText and the touch lies strictly outside its
		// window bounds; a null or other view gives false.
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
		// Only ACTION_DOWN hides the keyboard, and the event still goes through normal dispatch;
		// other actions go to the window and then to onTouchEvent.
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

	static class EmailBackListener implements View.OnClickListener {
		private final My_Modify_Email_Activity activity;

		EmailBackListener(My_Modify_Email_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/**
	 * 保存到服务器，成功后把新值交回个人中心
	 */
	static class EmailConfirmListener implements View.OnClickListener {
		private final My_Modify_Email_Activity activity;

		EmailConfirmListener(My_Modify_Email_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			final String text = activity.editText.getText().toString().trim();
			// The whole trimmed string must match Patterns.EMAIL_ADDRESS, so empty input also
			// fails here without a separate check.
			if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
				activity.showToast("请输入正确的邮箱");
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("yhemail", text);
			// Only onSuccess is overridden, so on any other outcome the screen stays open with the
			// typed text.
			HttpClient.post("http://portal.school.example/rrt-portal/mobile/user/curr/update", params, new RequestCallback<JSONObject>(activity, true) {
				@Override
				public void onSuccess(JSONObject result) {
					// Result code 6002 carries the trimmed address under "textemail" for the
					// caller.
					activity.setResult(6002, new Intent().putExtra("textemail", text));
					activity.finish();
				}
			});
		}
	}
}
