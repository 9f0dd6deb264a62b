/*
 * Fixes the endpoint and builds the envelope for circle requests, so subclasses only supply the
 * service name and the data object. Both hooks are called on every toJsonString, so values set
 * before serializing are included.
 */
package com.belvaza.rest.entities.bbs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.AbstractRequestData;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;

/**
 * 同学圈请求的报文：{service, token, data}，发到campus/servicenew.action
 */
public abstract class BbsServiceRequest extends AbstractRequestData {

    protected abstract String getService();

    protected abstract JSON getData();

    @Override
    public String getRequestMethod() {
        return "campus/servicenew.action";
    }

    @Override
    public String toJsonString() {
        JSONObject json = new JSONObject();
        json.put("service", getService());
        // Read at serialization time, not at construction.
        json.put("token", BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).getToken());
        json.put("data", getData());
        return json.toJSONString();
    }
}
