/*
 * Holds nine integers, three for each list type named by the hot, all and sch prefixes, with the
 * same Avg, Up and Dw suffixes for each. All fields are primitive, so any value the reply omits
 * reads as 0, which the class rule treats as no insertion.
 */
package com.belvaza.bbs.model;

/**
 * 讯飞广告策略：每类列表的平均页数（每隔多少页插广告）、加载更多时和刷新时的插入位置；<=0或缺省为不插
 */
public class XunFeiCeLveInfor {

    /**
     * Under the class rule, a hotAvgNum of 3 means an ad every three pages in the hot list, while
     * 0 or a negative value means none.
     */
    private int hotAvgNum;
    private int hotUpNum;
    private int hotDwNum;
    private int allAvgNum;
    private int allUpNum;
    private int allDwNum;
    private int schAvgNum;
    private int schUpNum;
    private int schDwNum;

    public int getHotAvgNum() { return hotAvgNum; }
    public void setHotAvgNum(int hotAvgNum) { this.hotAvgNum = hotAvgNum; }
    public int getHotUpNum() { return hotUpNum; }
    public void setHotUpNum(int hotUpNum) { this.hotUpNum = hotUpNum; }
    public int getHotDwNum() { return hotDwNum; }
    public void setHotDwNum(int hotDwNum) { this.hotDwNum = hotDwNum; }
    public int getAllAvgNum() { return allAvgNum; }
    public void setAllAvgNum(int allAvgNum) { this.allAvgNum = allAvgNum; }
    public int getAllUpNum() { return allUpNum; }
    public void setAllUpNum(int allUpNum) { this.allUpNum = allUpNum; }
    public int getAllDwNum() { return allDwNum; }
    public void setAllDwNum(int allDwNum) { this.allDwNum = allDwNum; }
    public int getSchAvgNum() { return schAvgNum; }
    public void setSchAvgNum(int schAvgNum) { this.schAvgNum = schAvgNum; }
    public int getSchUpNum() { return schUpNum; }
    public void setSchUpNum(int schUpNum) { this.schUpNum = schUpNum; }
    public int getSchDwNum() { return schDwNum; }
    public void setSchDwNum(int schDwNum) { this.schDwNum = schDwNum; }
}
