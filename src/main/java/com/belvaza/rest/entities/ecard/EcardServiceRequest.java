/*
 * Base for requests posted to one shared action. Subclasses supply only a service name and, if
 * needed, a data object; toJsonString wraps both with the stored token into one {service, token,
 * data} JSON body.
 */
package com.belvaza.rest.entities.ecard;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.rest.entities.AbstractRequestData;

/**
 * campus/servicenew.action的请求：{service, token, data}
 */
public abstract class EcardServiceRequest extends AbstractRequestData {

    protected abstract String getServiceData();

    /**
     * The default is an empty object, so services without parameters still send data as {}.
     */
    protected JSONObject getDataValue() {
        return new JSONObject();
    }

    @Override
    public String getRequestMethod() {
        return "campus/servicenew.action";
    }

    @Override
    public String toJsonString() {
        JSONObject json = new JSONObject();
        json.put("service", getServiceData());
        // The token is read from the ApplicationPreference bean each time the request is
        // serialized, so a request built before login but serialized after it carries the new
        // token.
        json.put("token", BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).getToken());
        json.put("data", getDataValue());
        return json.toJSONString();
    }
}
