/*
 * Parsed shape of a paged response: a success flag and a message object holding paging numbers
 * (first, page, pageTotal, rows, total), three text fields and a list of records. Each record is a
 * flat set of string properties. Nothing here computes or checks the paging values; they are
 * whatever the response held, or 0 when a value is absent.
 */
package com.belvaza.hekeda.my.Info;

import java.io.Serializable;
import java.util.List;

public class Fans_Info implements Serializable{

    /**
     * Null when the response has no message key, so check it before reading the paging values or
     * records.
     */
    private MessageEntity message;

    /**
     * Defaults to false when the key is missing, which looks the same as an explicit false.
     */
    private boolean success;

    /**
     * Returns the same object that fastjson built, not a copy, so changes made through it show in
     * this result.
     */
    public MessageEntity getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(MessageEntity message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested class, as is RecordEntity, so fastjson can fill a non-empty record list.
     */
    public static class MessageEntity implements Serializable{

        /**
         * first, page, pageTotal, rows and total are ints, so an absent key leaves 0, and that 0
         * cannot be told apart from a zero the response actually sent.
         */
        private int first;

        private String otherProperty;

        private int page;

        private int pageTotal;

        /**
         * Kept as a String, so no numeric conversion happens for it here.
         */
        private String querynum;

        /**
         * Null when the key is missing and empty when the response sends an empty array; callers
         * should handle both cases.
         */
        private List<RecordEntity> record;

        private int rows;

        private String titles;

        private int total;

        public int getFirst() {
            return first;
        }

        public String getOtherProperty() {
            return otherProperty;
        }

        public int getPage() {
            return page;
        }

        public int getPageTotal() {
            return pageTotal;
        }

        public String getQuerynum() {
            return querynum;
        }

        public List<RecordEntity> getRecord() {
            return record;
        }

        public int getRows() {
            return rows;
        }

        public String getTitles() {
            return titles;
        }

        public int getTotal() {
            return total;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public void setOtherProperty(String otherProperty) {
            this.otherProperty = otherProperty;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        public void setQuerynum(String querynum) {
            this.querynum = querynum;
        }

        public void setRecord(List<RecordEntity> record) {
            this.record = record;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public void setTitles(String titles) {
            this.titles = titles;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * Every property is a String, so callers must convert any value they need as a number or flag
     * themselves. Keep the uppercase field and accessor names as they are, because renaming them
     * changes the property names fastjson binds.
     */
    public static class RecordEntity implements  Serializable{

        private String ID;

        private String ISIF;

        private String KJMC;

        private String KJMS;

        private String REALNAME;

        private String USERNAME;

        private String YHDTX;

        private String YHXB;

        private String YHXTX;

        private String YHZTX;

        private String ZONESTYLE;

        public String getID() {
            return ID;
        }

        public String getISIF() {
            return ISIF;
        }

        public String getKJMC() {
            return KJMC;
        }

        public String getKJMS() {
            return KJMS;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public String getYHDTX() {
            return YHDTX;
        }

        public String getYHXB() {
            return YHXB;
        }

        public String getYHXTX() {
            return YHXTX;
        }

        public String getYHZTX() {
            return YHZTX;
        }

        public String getZONESTYLE() {
            return ZONESTYLE;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setISIF(String ISIF) {
            this.ISIF = ISIF;
        }

        public void setKJMC(String KJMC) {
            this.KJMC = KJMC;
        }

        public void setKJMS(String KJMS) {
            this.KJMS = KJMS;
        }

        public void setREALNAME(String REALNAME) {
            this.REALNAME = REALNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public void setYHDTX(String YHDTX) {
            this.YHDTX = YHDTX;
        }

        public void setYHXB(String YHXB) {
            this.YHXB = YHXB;
        }

        public void setYHXTX(String YHXTX) {
            this.YHXTX = YHXTX;
        }

        public void setYHZTX(String YHZTX) {
            this.YHZTX = YHZTX;
        }

        public void setZONESTYLE(String ZONESTYLE) {
            this.ZONESTYLE = ZONESTYLE;
        }
    }
}
