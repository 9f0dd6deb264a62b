/*
 * Fetches the recharge tip through RemoteAccessor and reports it via OnComplete; showContent
 * separately displays given text in a MessageDialog. The two are not linked here, so callers pass
 * the loaded content to showContent themselves.
 */
package com.belvaza.ecard.content;

import android.app.Activity;
import android.view.View;

import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.common.OnComplete;
import com.belvaza.rest.entities.ecard.EcardServiceRequest;
import com.belvaza.ui.widget.MessageDialog;

/**
 * 充值温馨提示：加载提示内容，弹框显示全文
 */
public class EcardContentDialog {

	private final Activity activity;

	public EcardContentDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 加载温馨提示，完成时交给onComplete一个RechargeTipResult
	 */
	public void loadTip(final OnComplete onComplete) {
		// The subclass only supplies the service data string; the method and JSON body come from
		// EcardServiceRequest.
		EcardServiceRequest request = new RechargeTipReqData();
		BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class).request(request.getRequestMethod(), null,
				request.toJsonString(), new RemoteCallbackHandler<Object>() {
					@Override
					public void success(Object result) {
						// The result object is passed on as received, without a cast or check.
						onComplete.complete(result);
					}

					@Override
					public void failure(String errorCode, String message) {
						// The server errorCode is dropped; callers always get -1 and the message
						// wrapped in an Exception.
						onComplete.excepetionHappen(-1, new Exception(message));
					}
				});
	}

	public void showContent(String content) {
		final MessageDialog dialog = new MessageDialog(activity);
		dialog.setTitleText("温馨提示");
		dialog.setMessage(content);
		dialog.setPositiveButton("知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 充值温馨提示请求
	 */
	static class RechargeTipReqData extends EcardServiceRequest {
		@Override
		protected String getServiceData() {
			return "ECARD_RECHARGE_TIP";
		}
	}
}
