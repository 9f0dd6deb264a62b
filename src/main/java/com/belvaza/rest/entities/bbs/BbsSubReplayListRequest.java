/*
 * Builds a BBS_SUB_REPLY_LIST body directly on AbstractRequestData, with the same path and
 * envelope layout as BbsServiceRequest. All five data fields are primitives, so any setter that is
 * not called sends 0.
 */
package com.belvaza.rest.entities.bbs;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.rest.entities.AbstractRequestData;

/**
 * 一条回复的子回复列表（BBS_SUB_REPLY_LIST）：{currPage, pageSize, shareId, replayId, lastId（加载更多时）}
 */
public class BbsSubReplayListRequest extends AbstractRequestData {
    private int currPage;
    private int pageSize;
    private long shareId;
    private long replayId;
    /**
     * Always sent, unlike BbsIndexListRequest's nullable lastId; without setLastId it goes out as
     * 0.
     */
    private long lastId;

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setReplayId(long replayId) {
        this.replayId = replayId;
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
        data.put("shareId", shareId);
        data.put("replayId", replayId);
        data.put("lastId", lastId);
        JSONObject json = new JSONObject();
        json.put("service", "BBS_SUB_REPLY_LIST");
        // The token is fetched each time the body is built.
        json.put("token", BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).getToken());
        json.put("data", data);
        return json.toJSONString();
    }
}
