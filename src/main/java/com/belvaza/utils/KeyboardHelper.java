/*
 * Focuses an EditText at once, then focuses it again and requests the soft keyboard from a task
 * posted to the view's message queue, using SHOW_IMPLICIT, which marks the request as not coming
 * from an explicit user action.
 */
package com.belvaza.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {

	/**
	 * 让输入框获得焦点并弹出软键盘。输入框所在窗口显示后才弹出（如对话框在 show() 之后）。
	 */
	public static void showKeyboard(final EditText editText, Context context) {
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		editText.requestFocus();
		editText.post(new Runnable() {
			@Override
			public void run() {
				editText.requestFocus();
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
}
