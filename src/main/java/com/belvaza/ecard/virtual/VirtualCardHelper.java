/*
 * Launches the virtual card screen. open() fetches the user's cards, then builds a JSON user
 * object from the logged-in user plus the default card's ecardCustomerid, and passes it as the
 * userjson extra. On failure only a toast with the server message is shown, and nothing is
 * launched.
 */
package com.belvaza.ecard.virtual;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.ecard.model.GetMyCardAndOtherCardInfoResult;
import com.belvaza.ecard.model.GetMyCardAndOtherCardInfoResult.Card_Modle;
import com.belvaza.ecard.model.GetMyCardAndOtherCardParamateData;
import com.belvaza.rest.entities.login.LoginUserResult;

/**
 * 打开虚拟校园卡，以userjson传入当前用户及其默认校园卡
 */
public class VirtualCardHelper {

	private final Context context;

	public VirtualCardHelper(Context context) {
		this.context = context;
	}

	public void open() {
		// The bean is fetched before the request; its getters are read later, inside success.
		final LoginUserResult loginUser = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
		GetMyCardAndOtherCardParamateData request = new GetMyCardAndOtherCardParamateData();
		BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class).request(request.getRequestMethod(),
				null, request.toJsonString(), new RemoteCallbackHandler<Object>() {

					@Override
					public void failure(String errorCode, String message) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void success(Object result) {
						JSONObject user = new JSONObject();
						user.put("customerCode", loginUser.getCustomId());
						user.put("customerName", loginUser.getCustomName_());
						user.put("mobile", loginUser.getMobile());
						user.put("token", loginUser.getToken());
						user.put("xm", loginUser.getName());
						user.put("outid", loginUser.getDefaultEcardOutId());
						user.put("asn", loginUser.getDefaultEcardAsn());
						// Every card with a matching outid writes ecardCustomerid, so the last
						// match wins; with no match the key is absent.
						for (Card_Modle card : ((GetMyCardAndOtherCardInfoResult) result).getCards()) {
							if (card.getOutid().equals(loginUser.getDefaultEcardOutId())) {
								user.put("ecardCustomerid", card.getEcardCustomerid());
							}
						}
						Intent intent = new Intent();
						// setClassName with a Context targets a class inside this app's own
						// package, by its name.
						intent.setClassName(context, "com.drarara.mobile.virtualcard.view.VirtualCardActivity");
						intent.putExtra("userjson", user.toJSONString());
						context.startActivity(intent);
					}
				});
	}
}
