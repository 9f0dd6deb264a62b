/*
 * Code-based login request: the mobile number and the code are sent together as {mobile, code} to
 * a separate action, without the service envelope or a token.
 */
package com.belvaza.rest.entities.login;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.AbstractRequestData;

/**
 * 短信验证码登录请求：{mobile, code}
 */
public class LoginSmsReqData extends AbstractRequestData {

    private String mobile;
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getRequestMethod() {
        return "campus/smslogin.action";
    }

    @Override
    public String toJsonString() {
        JSONObject json = new JSONObject();
        json.put("mobile", mobile);
        // Both values are strings, so a code with leading zeros keeps them.
        json.put("code", code);
        return json.toJSONString();
    }
}
