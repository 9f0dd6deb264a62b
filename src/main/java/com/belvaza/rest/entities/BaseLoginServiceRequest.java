/*
 * Serializes the {service, token, data} envelope from two subclass hooks, calling both on every
 * toJsonString.
 */
package com.belvaza.rest.entities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;

/**
 * servicenew.action的请求报文：{service, token, data}
 */
public abstract class BaseLoginServiceRequest {

    protected abstract String getServiceData();

    protected abstract JSON getDataValue();

    public String toJsonString() {
        JSONObject json = new JSONObject();
        json.put("service", getServiceData());
        // The token is read from ApplicationPreference each time, so the body carries whatever
        // token is stored at that moment.
        json.put("token", BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).getToken());
        json.put("data", getDataValue());
        return json.toJSONString();
    }
}
