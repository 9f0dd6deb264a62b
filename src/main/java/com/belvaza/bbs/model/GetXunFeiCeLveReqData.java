/*
 * Supplies a fixed service identifier for the strategy request and null as its data value, with no
 * other fields.
 */
package com.belvaza.bbs.model;

import com.alibaba.fastjson.JSON;
import com.belvaza.rest.entities.BaseLoginServiceRequest;

/**
 * 讯飞广告策略
 */
public class GetXunFeiCeLveReqData extends BaseLoginServiceRequest {

    @Override
    protected String getServiceData() {
        return "XUNFEI_STRATEGY";
    }

    @Override
    protected JSON getDataValue() {
        return null;
    }
}
