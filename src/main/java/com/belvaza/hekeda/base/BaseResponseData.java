/*
 * Keeps a server reply as raw text: toObjectFromJson stores the string unparsed, the status is
 * always true and the message always empty.
 */
package com.belvaza.hekeda.base;

import com.beldatix.mobile.client.ResponseData;

public class BaseResponseData implements ResponseData<String>{

	private String result;
	
	@Override
	public String getResultData() {
		
		return result;
	}

	@Override
	public String getResultMessage() {
		
		return "";
	}

	@Override
	public boolean getResultStatus() {
		
		return true;
	}

	@Override
	public void toObjectFromJson(String jsontext) {
		
		this.result = jsontext;
		
	}

}
