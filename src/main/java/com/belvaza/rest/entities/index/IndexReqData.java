/*
 * Home page data request; it takes no parameters, so only the INDEX_INFO service name and the
 * token are sent, with empty data.
 */
package com.belvaza.rest.entities.index;

import com.belvaza.rest.entities.ecard.EcardServiceRequest;

/**
 * 首页数据：学校、广告栏、推荐位、子应用、优秀校友
 */
public class IndexReqData extends EcardServiceRequest {

    @Override
    protected String getServiceData() {
        return "INDEX_INFO";
    }
}
