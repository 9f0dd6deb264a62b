package com.belvaza.hcedoor;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

/**
 * HCE门禁：把卡信息交给HCE服务
 */
public class HceDoorManager {

	public static void start(Context context, long asn, String customId, String mobile, String outId,
			String mSession, String name) {
		JSONObject card = new JSONObject();
		card.put("asn", asn);
		card.put("customerCode", customId);
		card.put("mobile", mobile);
		card.put("outId", outId);
		card.put("sessionId", mSession);
		card.put("userName", name);
		Intent intent = new Intent();
		intent.setClassName(context, "cn.drarara.hce.service.CapecHostApduService");
		intent.putExtra("com.drarara.hce.core.CARD_INFO", card.toJSONString());
		context.startService(intent);
	}
}
