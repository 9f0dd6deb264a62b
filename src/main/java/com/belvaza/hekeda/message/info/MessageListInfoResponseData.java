/*
 * Parses a response body string into a MegeListInfoResult with fastjson; any key the body lacks
 * leaves that property at its default.
 */
package com.belvaza.hekeda.message.info;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.AbstractResponseData;

public class MessageListInfoResponseData extends AbstractResponseData<MegeListInfoResult> {
    @Override
    protected MegeListInfoResult translateToObject(String s) {
        return JSONObject.parseObject(s, MegeListInfoResult.class);
    }
}
