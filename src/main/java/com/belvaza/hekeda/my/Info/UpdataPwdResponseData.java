/*
 * Parses a response body string into an UpdataPwdInfo with fastjson; fields keep their defaults
 * for keys that are not present.
 */
package com.belvaza.hekeda.my.Info;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.AbstractResponseData;

public class UpdataPwdResponseData extends AbstractResponseData<UpdataPwdInfo> {
    @Override
    protected UpdataPwdInfo translateToObject(String s) {
        return  JSONObject.parseObject(s,UpdataPwdInfo.class);
    }
}
