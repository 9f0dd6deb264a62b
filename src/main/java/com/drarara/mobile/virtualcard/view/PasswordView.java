/*
 * Numeric password EditText capped at six characters by a LengthFilter. A TextWatcher fires the
 * finish callback each time a change leaves the text at exactly six characters.
 */
package com.drarara.mobile.virtualcard.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位数字支付密码输入框，输满6位时通知OnPasswordInputFinish
 */
public class PasswordView extends EditText {
	private static final int LENGTH = 6;
	private OnPasswordInputFinish onFinishInput;

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// NUMBER_VARIATION_PASSWORD masks the digits as they are typed.
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] {new InputFilter.LengthFilter(LENGTH)});
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A listener set after the text is already full gets no call until the text
				// changes; deleting and retyping one digit of a full entry fires it again.
				if (s.length() == LENGTH && onFinishInput != null) {
					onFinishInput.inputFinish(s.toString());
				}
			}
		});
	}

	public void setOnFinishInput(OnPasswordInputFinish onFinishInput) {
		this.onFinishInput = onFinishInput;
	}

	public void clearAllPwd() {
		// The length is 0 afterwards, so clearing never triggers the callback.
		setText("");
	}
}
