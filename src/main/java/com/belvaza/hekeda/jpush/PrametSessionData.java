/*
 * Marks a login-service request as the "USER_PUSH_TAGS" service, while supplying null instead of
 * any JSON data value of its own.
 */
package com.belvaza.hekeda.jpush;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.BaseLoginServiceRequest;

public class PrametSessionData extends BaseLoginServiceRequest {
	private final static String PushTags_SERVICES_DATA = "USER_PUSH_TAGS";
	@Override
	protected String getServiceData() {
			return PushTags_SERVICES_DATA;
	}

	@Override
	protected JSONObject getDataValue() {
		return null;
	}

}
