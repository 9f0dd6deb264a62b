/*
 * Holds one circle-listing reply as plain serializable beans. BBs_Circle_Info carries a success
 * flag and a topic count, and refers to a Message_Circle. Message_Circle holds the paging figures
 * and a list of RecordEntity rows. No method computes or checks anything: each setter stores its
 * argument and each getter returns it, so every field keeps its Java default (false, 0 or null)
 * until set.
 */
package com.belvaza.hekeda.bbs.info;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field makes streams written before the change fail to read back with an
 * InvalidClassException.
 */
public class BBs_Circle_Info implements Serializable{

    private boolean success;

    private Message_Circle message;
    /**
     * topicnum lives on the outer object, not inside message, so it can still be read when message
     * is null. It reads 0 when never set, the same as an explicit 0.
     */
    private int  topicnum;

    public int getTopicnum() {
        return topicnum;
    }

    public void setTopicnum(int topicnum) {
        this.topicnum = topicnum;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(Message_Circle message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public Message_Circle getMessage() {
        return message;
    }

    /**
     * A static nested class, so fastjson can create it without an enclosing BBs_Circle_Info.
     */
    public static class Message_Circle implements Serializable {
        /**
         * The paging values are ints that default to 0, while querynum is a String, so any number
         * it carries must be parsed by the caller.
         */
        private String titles;
        private int total;
        private int first;
        private int pageTotal;
        private int rows;
        private int page;
        private String querynum;
        private String otherProperty;

        /**
         * setRecord stores the caller's list itself, not a copy. Later changes to that list, or to
         * the one getRecord returns, therefore show up here. The field is null, not empty, until
         * set.
         */
        private List<RecordEntity> record;

        public void setTitles(String titles) {
            this.titles = titles;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setQuerynum(String querynum) {
            this.querynum = querynum;
        }

        public void setOtherProperty(String otherProperty) {
            this.otherProperty = otherProperty;
        }

        public void setRecord(List<RecordEntity> record) {
            this.record = record;
        }

        public String getTitles() {
            return titles;
        }

        public int getTotal() {
            return total;
        }

        public int getFirst() {
            return first;
        }

        public int getPageTotal() {
            return pageTotal;
        }

        public int getRows() {
            return rows;
        }

        public int getPage() {
            return page;
        }

        public String getQuerynum() {
            return querynum;
        }

        public String getOtherProperty() {
            return otherProperty;
        }

        public List<RecordEntity> getRecord() {
            return record;
        }

    }

      /**
       * This is a separate type from BBs_Host_Topic_Info.RecordEntity even though the simple name
       * is the same; code importing both must qualify one. It is static, so fastjson can create it.
       */
      public static class RecordEntity implements Serializable {
        /**
         * All eight fields are unparsed Strings with no checks, so ID may arrive null, empty or
         * repeated across rows.
         */
        private String ID;
        private String QZBH;
        private String QZZTX;
        private String QZMC;
        private String QZDTX;
        private String QZMS;
        private String QZLX;
        private String QZXTX;

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setQZBH(String QZBH) {
            this.QZBH = QZBH;
        }

        public void setQZZTX(String QZZTX) {
            this.QZZTX = QZZTX;
        }

        public void setQZMC(String QZMC) {
            this.QZMC = QZMC;
        }

        public void setQZDTX(String QZDTX) {
            this.QZDTX = QZDTX;
        }

        public void setQZMS(String QZMS) {
            this.QZMS = QZMS;
        }

        public void setQZLX(String QZLX) {
            this.QZLX = QZLX;
        }

        public void setQZXTX(String QZXTX) {
            this.QZXTX = QZXTX;
        }

        public String getID() {
            return ID;
        }

        public String getQZBH() {
            return QZBH;
        }

        public String getQZZTX() {
            return QZZTX;
        }

        public String getQZMC() {
            return QZMC;
        }

        public String getQZDTX() {
            return QZDTX;
        }

        public String getQZMS() {
            return QZMS;
        }

        public String getQZLX() {
            return QZLX;
        }

        public String getQZXTX() {
            return QZXTX;
        }
    }
}
