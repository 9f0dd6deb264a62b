/*
 * Supplies EcardServiceRequest with the ECARD_BIND service name and a data object holding the
 * three values; they go out as set, unchecked, and any left unset are null.
 */
package com.belvaza.rest.entities.ecard;

import com.alibaba.fastjson.JSONObject;

/**
 * 绑定一卡通：{userName, stuNo, password}
 */
public class BindEcardReqData extends EcardServiceRequest {

    private String userName;
    private String stuNo;
    private String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setStuNo(String stuNo) {
        this.stuNo = stuNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    protected String getServiceData() {
        return "ECARD_BIND";
    }

    @Override
    protected JSONObject getDataValue() {
        JSONObject data = new JSONObject();
        data.put("userName", userName);
        data.put("stuNo", stuNo);
        data.put("password", password);
        return data;
    }
}
