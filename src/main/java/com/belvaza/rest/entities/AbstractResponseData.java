/*
 * Parses the server envelope once in toObjectFromJson and keeps status, message and data for the
 * getters; subclasses only convert the data text into T.
 */
package com.belvaza.rest.entities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.beldatix.mobile.client.ResponseData;

/**
 * 应答报文{status, message, data}，data由子类转换
 */
public abstract class AbstractResponseData<T> implements ResponseData<T> {

    private boolean status;
    private String message;
    private T data;

    protected abstract T translateToObject(String data);

    @Override
    public T getResultData() {
        return data;
    }

    @Override
    public String getResultMessage() {
        return message;
    }

    @Override
    public boolean getResultStatus() {
        return status;
    }

    @Override
    public void toObjectFromJson(String jsontext) {
        // Keys such as @type and $ref are read as plain keys.
        JSONObject envelope = JSON.parseObject(jsontext, Feature.DisableSpecialKeyDetect);
        status = envelope.getBooleanValue("status");
        message = envelope.getString("message");
        String value = envelope.getString("data");
        // data is converted only on success with a data field present, otherwise getResultData
        // stays null; a missing status reads as false.
        if (status && value != null) {
            data = translateToObject(value);
        }
    }
}
