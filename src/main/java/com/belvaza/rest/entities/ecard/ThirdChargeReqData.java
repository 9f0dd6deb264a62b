/*
 * Builds a third-party charge order request. Four string fields set through setters are copied
 * into the data object, which EcardServiceRequest then wraps with the service name and the token.
 */
package com.belvaza.rest.entities.ecard;

import com.alibaba.fastjson.JSONObject;

/**
 * 第三方充值下单：{opfare, type, gateway_id, gateway_type}
 */
public class ThirdChargeReqData extends EcardServiceRequest {

    private String opfare;
    private String type;
    private String gateway_id;
    private String gateway_type;

    public void setOpfare(String opfare) {
        this.opfare = opfare;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGateway_id(String gateway_id) {
        this.gateway_id = gateway_id;
    }

    public void setGateway_type(String gateway_type) {
        this.gateway_type = gateway_type;
    }

    @Override
    protected String getServiceData() {
        return "ECARD_THIRD_CHARGE";
    }

    @Override
    protected JSONObject getDataValue() {
        JSONObject data = new JSONObject();
        // A field that was never set stays null. JSONObject still holds its key, but fastjson's
        // toJSONString leaves null values out by default, so an unset field is absent from the
        // body.
        data.put("opfare", opfare);
        data.put("type", type);
        data.put("gateway_id", gateway_id);
        data.put("gateway_type", gateway_type);
        return data;
    }
}
