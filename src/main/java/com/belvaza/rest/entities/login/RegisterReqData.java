/*
 * Collects the registration values through separate setters and turns them into a JSON request
 * body, which travels with the action path that getRequestMethod returns.
 */
package com.belvaza.rest.entities.login;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.AbstractRequestData;

/**
 * 注册请求：{customId, mobile, code, password}
 */
public class RegisterReqData extends AbstractRequestData {

    private String customId;
    private String mobile;
    private String code;
    private String password;

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getRequestMethod() {
        return "campus/register.action";
    }

    @Override
    public String toJsonString() {
        // A field whose setter was never called stays null, and fastjson's toJSONString leaves
        // null entries out by default, so that key is missing from the body rather than sent as
        // null.
        JSONObject json = new JSONObject();
        json.put("customId", customId);
        json.put("mobile", mobile);
        json.put("code", code);
        json.put("password", password);
        return json.toJSONString();
    }
}
