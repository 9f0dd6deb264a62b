/*
 * Request for service code "MSG_READ" that sends one integer id in its data object.
 */
package com.belvaza.hekeda.message.info;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.BaseLoginServiceRequest;

public class PerametMessageRead extends BaseLoginServiceRequest{
    /**
     * Because this is an int, an unset id is sent as 0 rather than being left out.
     */
    private int id;

    @Override
    protected JSONObject getDataValue() {
        JSONObject data = new JSONObject();
        data.put("id",id);
        return data;
    }

    public int getId() {
        return id;
    }

    @Override
    protected String getServiceData() {
        return "MSG_READ";
    }

    public void setId(int id) {
        this.id = id;
    }
}
