/*
 * Request for service code "SET_NOTICE_SUB" that sends a tags string together with an integer
 * typeId.
 */
package com.belvaza.hekeda.message.info;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.BaseLoginServiceRequest;

public class PrametIsSubscriptionData extends BaseLoginServiceRequest {
    /**
     * Passed through as one string; nothing here splits or checks it, so its inner format is up to
     * the caller.
     */
    private String tags;//订阅标签序列
    /**
     * Sent as 0 when setTypeId is not called.
     */
    private int typeId;

    @Override
    protected JSONObject getDataValue() {
        JSONObject data = new JSONObject();
        data.put("tags", tags);
        data.put("typeId", typeId);
        return data;
    }

    public String getTags() {
        return tags;
    }

    public int getTypeId() {
        return typeId;
    }

    @Override
    protected String getServiceData() {
        return "SET_NOTICE_SUB";
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
