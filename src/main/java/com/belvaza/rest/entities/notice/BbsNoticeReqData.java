/*
 * Builds the circle notice page request by hand in the same {service, token, data} shape that
 * EcardServiceRequest produces, but without extending it, so any change to that envelope must also
 * be made here.
 */
package com.belvaza.rest.entities.notice;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.rest.entities.AbstractRequestData;

/**
 * 圈子通知列表（BBS_NOTICE_LIST）：{currPage, pageSize, lastId}，应答为BbsNoticeInfo的数组
 */
public class BbsNoticeReqData extends AbstractRequestData {
    private int currPage;
    private int pageSize;
    private long lastId;

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    @Override
    public String getRequestMethod() {
        return "campus/servicenew.action";
    }

    @Override
    public String toJsonString() {
        JSONObject data = new JSONObject();
        data.put("currPage", currPage);
        data.put("pageSize", pageSize);
        // The paging fields are primitives, so values that were never set are sent as 0 rather
        // than left out; lastId, for instance, goes out as 0.
        data.put("lastId", lastId);
        JSONObject json = new JSONObject();
        json.put("service", "BBS_NOTICE_LIST");
        // The token is read at serialization time, as in EcardServiceRequest.
        json.put("token", BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).getToken());
        json.put("data", data);
        return json.toJSONString();
    }
}
