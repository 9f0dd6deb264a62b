/*
 * One page of the circle feed, filled through the setters by JSON binding; rows stays null when
 * the response has none.
 */
package com.belvaza.rest.entities.bbs;

import java.util.List;

/**
 * 同学圈列表的一页
 */
public class BbsIndexListResult {

    private int currPage;
    private List<BbsInfoResult> rows;

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public List<BbsInfoResult> getRows() {
        return rows;
    }

    public void setRows(List<BbsInfoResult> rows) {
        this.rows = rows;
    }
}
