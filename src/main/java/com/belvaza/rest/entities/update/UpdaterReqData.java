/*
 * Update check request: the app code, the version code and the platform type are set before
 * sending, then returned as the data object, together with the APP_UPDATE service name, through
 * the base class hooks.
 */
package com.belvaza.rest.entities.update;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.BaseLoginServiceRequest;

/**
 * 检查更新：{appCode, appVersionCode, appType(0:Android)}
 */
public class UpdaterReqData extends BaseLoginServiceRequest {

    private String appCode;
    private int appVersionCode;
    /**
     * appType is an int, so 0 is both the Android value named in the class note and the value an
     * unset field sends.
     */
    private int appType;

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    /**
     * Only the version code has a getter, so callers can read back which version is being checked.
     */
    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    @Override
    protected String getServiceData() {
        return "APP_UPDATE";
    }

    @Override
    protected JSON getDataValue() {
        JSONObject data = new JSONObject();
        data.put("appCode", appCode);
        data.put("appVersionCode", appVersionCode);
        data.put("appType", appType);
        return data;
    }
}
