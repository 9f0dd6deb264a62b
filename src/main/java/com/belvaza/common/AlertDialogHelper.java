/*
 * Holds one pending message: check() returns true only while no message is set, and show()
 * displays it in a dialog whose single button just closes it.
 */
package com.belvaza.common;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 提示框帮助类：持有一条提示文字，check() 在没有待提示内容时放行，show() 弹出该提示。
 */
public class AlertDialogHelper {

	private String message;

	private PayCallback payCallback;

	/**
	 * @return 没有待提示的内容时返回true
	 */
	public boolean check() {
		return message == null;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPayCallback(PayCallback payCallback) {
		this.payCallback = payCallback;
	}

	public void show(Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton("确定", null)
				.show();
	}

	/**
	 * 支付处理回调
	 */
	public interface PayCallback {
	}
}
