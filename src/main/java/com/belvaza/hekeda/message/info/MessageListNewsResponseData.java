/*
 * Parses a response body string into a MessageListNewsResult, whose rows list and paging counts
 * fastjson fills from matching keys.
 */
package com.belvaza.hekeda.message.info;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.AbstractResponseData;

public class MessageListNewsResponseData extends AbstractResponseData<MessageListNewsResult> {
    @Override
    protected MessageListNewsResult translateToObject(String s) {
        return  JSONObject.parseObject(s,MessageListNewsResult.class);
    }
}
