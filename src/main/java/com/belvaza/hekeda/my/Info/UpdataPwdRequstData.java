/*
 * Request for service code "USER_UPDATE_PWD" carrying an id plus the current and new password
 * strings as the caller set them.
 */
package com.belvaza.hekeda.my.Info;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.BaseLoginServiceRequest;

public class UpdataPwdRequstData  extends BaseLoginServiceRequest{

    private String id;

    private  String originPwd;

    private  String newPwd;

    public String getId() {
        return id;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public String getOriginPwd() {
        return originPwd;
    }

    /**
     * Declared to return JSON, the fastjson supertype of JSONObject, where the sibling requests
     * narrow it to JSONObject; either form overrides the same base method.
     */
    @Override
    protected JSON getDataValue() {
        JSONObject data = new JSONObject();
        // Values go in exactly as set, null included.
        data.put("id",id);
        data.put("originPwd",originPwd);
        data.put("newPwd",newPwd);
        return  data;
    }

    @Override
    protected String getServiceData() {
        return "USER_UPDATE_PWD";
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setOriginPwd(String originPwd) {
        this.originPwd = originPwd;
    }
}
