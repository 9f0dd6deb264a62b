/*
 * Turns a response body string into an AllReadMessageResult with fastjson, which fills matching
 * properties and leaves missing ones at their defaults.
 */
package com.belvaza.hekeda.message.info;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.AbstractResponseData;

public class AllReadMessageResponseData extends AbstractResponseData<AllReadMessageResult> {
    @Override
    protected AllReadMessageResult translateToObject(String s) {
        return JSONObject.parseObject(s, AllReadMessageResult.class);
    }
}
