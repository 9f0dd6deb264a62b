/*
 * Card-list request; it only supplies the service-data string, and VirtualCardHelper sends it.
 */
package com.belvaza.ecard.model;

import com.belvaza.rest.entities.ecard.EcardServiceRequest;

/**
 * 我的校园卡和其他卡
 */
public class GetMyCardAndOtherCardParamateData extends EcardServiceRequest {

    @Override
    protected String getServiceData() {
        return "ECARD_MY_CARDS";
    }
}
