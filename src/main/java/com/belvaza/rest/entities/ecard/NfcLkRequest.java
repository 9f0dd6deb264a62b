/*
 * Request for the ECARD_NFC_LK service whose only parameter is an integer count, fixed at
 * construction. For example, new NfcLkRequest(3) sends the data {"count":3}.
 */
package com.belvaza.rest.entities.ecard;

import com.alibaba.fastjson.JSONObject;

/**
 * NFC领款：{count}
 */
public class NfcLkRequest extends EcardServiceRequest {

    private int count;

    public NfcLkRequest(int count) {
        this.count = count;
    }

    @Override
    protected String getServiceData() {
        return "ECARD_NFC_LK";
    }

    @Override
    protected JSONObject getDataValue() {
        JSONObject data = new JSONObject();
        data.put("count", count);
        return data;
    }
}
