/*
 * Account and password login request, posted to its own action outside the service envelope, so it
 * carries no token. The three fields go into one flat JSON object.
 */
package com.belvaza.rest.entities.login;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.AbstractRequestData;

/**
 * 账号密码登录请求：{type, userName, password}
 */
public class LoginReqData extends AbstractRequestData {

    private String type;
    private String userName;
    private String password;

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getRequestMethod() {
        return "campus/login.action";
    }

    @Override
    public String toJsonString() {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("userName", userName);
        // The body carries whatever string setPassword received, unchanged, so any transformation
        // of the password has to happen before that setter is called.
        json.put("password", password);
        return json.toJSONString();
    }
}
