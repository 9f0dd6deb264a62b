/*
 * Request for service code "SUB_LIST" that sends a single integer typeId in its data object.
 */
package com.belvaza.hekeda.message.info;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.BaseLoginServiceRequest;

public class ParametMessageData extends BaseLoginServiceRequest{
    /**
     * An int cannot be null, so this goes out as 0 if setTypeId is never called.
     */
    private int typeId;

    @Override
    protected JSONObject getDataValue() {
        JSONObject data = new JSONObject();
        data.put("typeId",typeId);
        return data;
    }

    public int getTypeId() {
        return typeId;
    }

    @Override
    protected String getServiceData() {
        return "SUB_LIST";
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
