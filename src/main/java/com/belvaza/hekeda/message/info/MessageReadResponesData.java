/*
 * Parses a response body string into a MessageReadResult with fastjson, leaving absent properties
 * at their defaults.
 */
package com.belvaza.hekeda.message.info;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.AbstractResponseData;

public class MessageReadResponesData extends AbstractResponseData<MessageReadResult> {
    @Override
    protected MessageReadResult translateToObject(String s) {
        return JSONObject.parseObject(s, MessageReadResult.class);
    }
}
