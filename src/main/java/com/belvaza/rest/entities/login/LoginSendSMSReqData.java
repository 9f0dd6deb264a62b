/*
 * Asks for a verification code to be sent to a mobile number. The body is just {mobile}, with no
 * token, because this request does not use the service envelope.
 */
package com.belvaza.rest.entities.login;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.AbstractRequestData;

/**
 * 发送短信验证码请求：{mobile}
 */
public class LoginSendSMSReqData extends AbstractRequestData {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String getRequestMethod() {
        return "campus/sendsms.action";
    }

    @Override
    public String toJsonString() {
        JSONObject json = new JSONObject();
        // An unset mobile produces {}, since null values are dropped.
        json.put("mobile", mobile);
        return json.toJSONString();
    }
}
