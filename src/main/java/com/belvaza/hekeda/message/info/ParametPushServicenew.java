/*
 * Request for service code "MSG_GROUP" that supplies no data: getDataValue returns null, whereas
 * AllReadMessageDataNew returns an empty object.
 */
package com.belvaza.hekeda.message.info;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.BaseLoginServiceRequest;

public class ParametPushServicenew extends BaseLoginServiceRequest{
    @Override
    protected JSONObject getDataValue() {
        return null;
    }

    @Override
    protected String getServiceData() {
        return "MSG_GROUP";//消息组列表
    }
}
