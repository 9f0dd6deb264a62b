/*
 * Requests the card balance service; it sends no parameters, so data stays the empty default
 * object.
 */
package com.belvaza.rest.entities.ecard;

/**
 * 一卡通余额（S01004）
 */
public class LoginEcardInfoRequest extends EcardServiceRequest {

    @Override
    protected String getServiceData() {
        return "S01004";
    }
}
