package com.belvaza.rest.entities.update;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.AbstractRequestData;

/**
 * 检查更新请求：{appCode, appVersionCode, appType}
 */
public class UpdaterReqData extends AbstractRequestData {

    private String appCode;
    private int appVersionCode;
    private int appType;

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    @Override
    public String getRequestMethod() {
        return "campus/update.action";
    }

    @Override
    public String toJsonString() {
        JSONObject json = new JSONObject();
        json.put("appCode", appCode);
        json.put("appVersionCode", appVersionCode);
        json.put("appType", appType);
        return json.toJSONString();
    }
}
