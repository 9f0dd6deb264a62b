/*
 * Uses the same "MSG_READ_ALL" service code as AllReadMessageData, but the data object it builds
 * is always empty, so no dbtype or typeId is sent.
 */
package com.belvaza.hekeda.message.info;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.BaseLoginServiceRequest;

public class AllReadMessageDataNew extends BaseLoginServiceRequest{
    @Override
    protected JSONObject getDataValue() {
        JSONObject data = new JSONObject();
        return data;
    }

    @Override
    protected String getServiceData() {
        return "MSG_READ_ALL";
    }
}
