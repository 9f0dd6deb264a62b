/*
 * Request for service code "MSG_LIST" carrying four values: dbtype as a string and lastId, typeId
 * and pageSize as integers. Callers fill them through the setters, and getDataValue copies their
 * current values into a fresh object on each call.
 */
package com.belvaza.hekeda.message.info;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.BaseLoginServiceRequest;

public class ParametMessageList extends BaseLoginServiceRequest{
    /**
     * Unset int fields are sent as 0, so pageSize, lastId and typeId are 0 unless set.
     */
    private int pageSize;
    private int lastId;
    private int typeId;
    private String dbtype;//消息数据库类型

    @Override
    protected JSONObject getDataValue() {
        // Key order here carries no meaning. Each call reads the fields at that moment, so setter
        // calls made later change the next result.
        JSONObject data = new JSONObject();
        data.put("dbtype",dbtype);
        data.put("lastId",lastId);
        data.put("typeId",typeId);
        data.put("pageSize",pageSize);
        return data;
    }

    public String getDbtype() {
        return dbtype;
    }

    public int getLastId() {
        return lastId;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    protected String getServiceData() {
        return "MSG_LIST";
    }

    public int getTypeId() {
        return typeId;
    }

    public void setDbtype(String dbtype) {
        this.dbtype = dbtype;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
