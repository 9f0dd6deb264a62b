/*
 * Parses a response body string into a MessageListResult with fastjson; keys that match no
 * property are ignored.
 */
package com.belvaza.hekeda.message.info;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.AbstractResponseData;

public class MessageListResponseData extends AbstractResponseData<MessageListResult> {
    @Override
    protected MessageListResult translateToObject(String s) {
        return JSONObject.parseObject(s, MessageListResult.class);
    }
}
