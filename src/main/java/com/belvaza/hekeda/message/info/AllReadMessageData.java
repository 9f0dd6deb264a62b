/*
 * Request for service code "MSG_READ_ALL" that sends dbtype and typeId, both as strings, in its
 * data object. Callers fill them through the setters beforehand.
 */
package com.belvaza.hekeda.message.info;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.BaseLoginServiceRequest;

public class AllReadMessageData extends BaseLoginServiceRequest{
    private String dbtype;//消息数据库类型
    private String typeId;

    @Override
    protected JSONObject getDataValue() {
        // Both keys are always put, even if a field was never set and is still null.
        JSONObject data = new JSONObject();
        data.put("dbtype", dbtype);
        data.put("typeId", typeId);
        return data;
    }

    public String getDbtype() {
        return dbtype;
    }

    @Override
    protected String getServiceData() {
        return "MSG_READ_ALL";
    }

    public String getTypeId() {
        return typeId;
    }

    public void setDbtype(String dbtype) {
        this.dbtype = dbtype;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
