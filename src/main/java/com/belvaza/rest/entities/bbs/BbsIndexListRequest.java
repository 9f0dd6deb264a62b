/*
 * Collects paging and filter values through setters and sends them as BBS_INDEX_LIST through
 * BbsServiceRequest's envelope.
 */
package com.belvaza.rest.entities.bbs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 同学圈列表：{currPage, pageSize, type: all|hot|school, lastId（加载更多时）}
 */
public class BbsIndexListRequest extends BbsServiceRequest {

    private int currPage;
    private int pageSize;
    private String type;
    /**
     * Boxed so that null means first load and the key is left out; once setLastId is called, the
     * value stays for every later serialization of this object.
     */
    private Long lastId;

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    @Override
    protected String getService() {
        return "BBS_INDEX_LIST";
    }

    @Override
    protected JSON getData() {
        JSONObject data = new JSONObject();
        data.put("currPage", currPage);
        data.put("pageSize", pageSize);
        // type goes out exactly as set.
        data.put("type", type);
        if (lastId != null) {
            data.put("lastId", lastId);
        }
        return data;
    }
}
