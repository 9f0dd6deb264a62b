/*
 * Asks, as ECARD_SERVICE_CHECK, about recharge for the school given by schoolCustomerId; the id is
 * an int, so it is 0 if never set.
 */
package com.belvaza.rest.entities.ecard;

import com.alibaba.fastjson.JSONObject;

/**
 * 检查学校的充值服务：{schoolCustomerId}
 */
public class EcardServiceCheckReqData extends EcardServiceRequest {

    private int schoolCustomerId;

    public void setSchoolCustomerId(int schoolCustomerId) {
        this.schoolCustomerId = schoolCustomerId;
    }

    @Override
    protected String getServiceData() {
        return "ECARD_SERVICE_CHECK";
    }

    @Override
    protected JSONObject getDataValue() {
        JSONObject data = new JSONObject();
        data.put("schoolCustomerId", schoolCustomerId);
        return data;
    }
}
