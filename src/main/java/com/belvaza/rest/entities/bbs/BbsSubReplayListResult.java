/*
 * One page of sub-replies filled through the setters; rows stays null when the response lacks it,
 * so check before iterating.
 */
package com.belvaza.rest.entities.bbs;

import java.util.List;

/**
 * 子回复列表的一页：currPage和rows
 */
public class BbsSubReplayListResult {
    private int currPage;
    private List<BbsReplaySubItemInfo> rows;

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public List<BbsReplaySubItemInfo> getRows() {
        return rows;
    }

    public void setRows(List<BbsReplaySubItemInfo> rows) {
        this.rows = rows;
    }
}
