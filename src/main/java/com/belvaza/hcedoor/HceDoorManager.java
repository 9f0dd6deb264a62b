/*
 * Packs the card holder's details into a UserInfoVo, sends its toString() text as the CARD_INFO
 * extra, and starts the HCE APDU service with that intent; nothing is returned or awaited.
 */
package com.belvaza.hcedoor;

import android.content.Context;
import android.content.Intent;

import cn.drarara.hce.service.CapecHostApduService;
import cn.drarara.hce.vo.UserInfoVo;

/**
 * HCE门禁：把卡信息交给HCE服务
 */
public class HceDoorManager {

	public static void start(Context context, long asn, String customId, String mobile, String outId,
			String mSession, String name) {
		UserInfoVo card = new UserInfoVo();
		card.setAsn(asn);
		card.setCustomerCode(customId);
		card.setMobile(mobile);
		card.setOutId(outId);
		card.setSessionId(mSession);
		card.setUserName(name);
		Intent intent = new Intent(context, CapecHostApduService.class);
		intent.putExtra(CapecHostApduService.CARD_INFO, card.toString());
		context.startService(intent);
	}
}
