/*
 * Turns the raw response text into a PushTagsListInfoResult by handing it to fastjson, which fills
 * that class through its setters.
 */
package com.belvaza.hekeda.jpush;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.AbstractResponseData;

public class PushTagsListInfoResponseData extends AbstractResponseData<PushTagsListInfoResult>{

	public PushTagsListInfoResponseData() {
	}

	@Override
	protected PushTagsListInfoResult translateToObject(String data) {
		return JSONObject.parseObject(data, PushTagsListInfoResult.class);
	}

}
