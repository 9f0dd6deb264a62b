/*
 * Holds a paged result as plain Serializable beans. The outer object carries a success flag and
 * one message. The message carries paging integers plus a list of records, and each record carries
 * 32 String fields. Nothing here computes or checks values: every getter returns what its setter
 * last stored, or the Java default (null, 0, false) when nothing was set. Each class has only the
 * implicit no-argument constructor, so an instance starts empty and is filled through setters.
 * Readers must null-check message and its record list before walking the records.
 */
package com.belvaza.hekeda.bbs.info;

import java.io.Serializable;
import java.util.List;

/**
 * The outer type pairs the flag with the payload. success is a primitive, so it reads false until
 * set. message stays null until setMessage runs, whatever success says.
 */
public class BBs_Othor_User_Follow_Info implements Serializable {
    private Message_User_Follow_Info message;
    private boolean success;

    public Message_User_Follow_Info getMessage() {
        return message;
    }

    /**
     * The boolean getter uses the is prefix, so under JavaBean naming the property is success, not
     * isSuccess.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Stores the reference as given, so the caller and this object share one message, and later
     * setter calls on it show through getMessage.
     */
    public void setMessage(Message_User_Follow_Info message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested class, so fastjson can fill a non-empty record list.
     */
    public static class Record_User_Follow_Info implements Serializable {
         /**
          * All 32 fields are String and are stored and returned unchanged, with no trimming,
          * parsing or validation. LoginuserEntity and UserEntity in BBs_Othor_User_Info declare
          * the same list in the same order, but nothing ties the three types together, so a field
          * added here is not added there.
          */
         private String cjsj;
         private String id;
         private String lastloginip;
         private String lastlogintime;
         private String lastuptpwdtime;
         private String logincount;
         private String pwd;
         private String qxjssj;
         private String qxkssj;
         private String realname;
         private String rolecode;
         private String rolename;
         private String roletype;
         private String sfccdl;
         private String ssdw;
         private String username;
         private String usertype;
         private String whsj;
         private String yhbm;
         private String yhcsrq;
         private String yhdtx;
         private String yhemail;
         private String yhlx;
         private String yhlxdh;
         private String yhsjh;
         private String yhxb;
         private String yhxtx;
         private String yhzjhm;
         private String yhzjlx;
         private String yhzt;
         private String yhztx;
         private String zonestyle;

        /**
         * Getter and setter names follow JavaBean form, so each pair defines a property named
         * after its field, e.g. getCjsj/setCjsj gives "cjsj". Renaming a method renames the
         * property seen by bean-based mappers, even though the field name stays the same.
         */
        public String getCjsj() {
            return cjsj;
        }

        public String getId() {
            return id;
        }

        public String getLastloginip() {
            return lastloginip;
        }

        public String getLastlogintime() {
            return lastlogintime;
        }

        public String getLastuptpwdtime() {
            return lastuptpwdtime;
        }

        public String getLogincount() {
            return logincount;
        }

        public String getPwd() {
            return pwd;
        }

        public String getQxjssj() {
            return qxjssj;
        }

        public String getQxkssj() {
            return qxkssj;
        }

        public String getRealname() {
            return realname;
        }

        public String getRolecode() {
            return rolecode;
        }

        public String getRolename() {
            return rolename;
        }

        public String getRoletype() {
            return roletype;
        }

        public String getSfccdl() {
            return sfccdl;
        }

        public String getSsdw() {
            return ssdw;
        }

        public String getUsername() {
            return username;
        }

        public String getUsertype() {
            return usertype;
        }

        public String getWhsj() {
            return whsj;
        }

        public String getYhbm() {
            return yhbm;
        }

        public String getYhcsrq() {
            return yhcsrq;
        }

        public String getYhdtx() {
            return yhdtx;
        }

        public String getYhemail() {
            return yhemail;
        }

        public String getYhlx() {
            return yhlx;
        }

        public String getYhlxdh() {
            return yhlxdh;
        }

        public String getYhsjh() {
            return yhsjh;
        }

        public String getYhxb() {
            return yhxb;
        }

        public String getYhxtx() {
            return yhxtx;
        }

        public String getYhzjhm() {
            return yhzjhm;
        }

        public String getYhzjlx() {
            return yhzjlx;
        }

        public String getYhzt() {
            return yhzt;
        }

        public String getYhztx() {
            return yhztx;
        }

        public String getZonestyle() {
            return zonestyle;
        }

        /**
         * Setters accept null and any text. A null simply replaces the earlier value, and the
         * matching getter then returns null.
         */
        public void setCjsj(String cjsj) {
            this.cjsj = cjsj;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastloginip(String lastloginip) {
            this.lastloginip = lastloginip;
        }

        public void setLastlogintime(String lastlogintime) {
            this.lastlogintime = lastlogintime;
        }

        public void setLastuptpwdtime(String lastuptpwdtime) {
            this.lastuptpwdtime = lastuptpwdtime;
        }

        public void setLogincount(String logincount) {
            this.logincount = logincount;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setQxjssj(String qxjssj) {
            this.qxjssj = qxjssj;
        }

        public void setQxkssj(String qxkssj) {
            this.qxkssj = qxkssj;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setRolecode(String rolecode) {
            this.rolecode = rolecode;
        }

        public void setRolename(String rolename) {
            this.rolename = rolename;
        }

        public void setRoletype(String roletype) {
            this.roletype = roletype;
        }

        public void setSfccdl(String sfccdl) {
            this.sfccdl = sfccdl;
        }

        public void setSsdw(String ssdw) {
            this.ssdw = ssdw;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUsertype(String usertype) {
            this.usertype = usertype;
        }

        public void setWhsj(String whsj) {
            this.whsj = whsj;
        }

        public void setYhbm(String yhbm) {
            this.yhbm = yhbm;
        }

        public void setYhcsrq(String yhcsrq) {
            this.yhcsrq = yhcsrq;
        }

        public void setYhdtx(String yhdtx) {
            this.yhdtx = yhdtx;
        }

        public void setYhemail(String yhemail) {
            this.yhemail = yhemail;
        }

        public void setYhlx(String yhlx) {
            this.yhlx = yhlx;
        }

        public void setYhlxdh(String yhlxdh) {
            this.yhlxdh = yhlxdh;
        }

        public void setYhsjh(String yhsjh) {
            this.yhsjh = yhsjh;
        }

        public void setYhxb(String yhxb) {
            this.yhxb = yhxb;
        }

        public void setYhxtx(String yhxtx) {
            this.yhxtx = yhxtx;
        }

        public void setYhzjhm(String yhzjhm) {
            this.yhzjhm = yhzjhm;
        }

        public void setYhzjlx(String yhzjlx) {
            this.yhzjlx = yhzjlx;
        }

        public void setYhzt(String yhzt) {
            this.yhzt = yhzt;
        }

        public void setYhztx(String yhztx) {
            this.yhztx = yhztx;
        }

        public void setZonestyle(String zonestyle) {
            this.zonestyle = zonestyle;
        }
    }

    /**
     * Static nested class, like the record type.
     */
    public static class Message_User_Follow_Info implements Serializable {
        /**
         * first, page, pageTotal, rows and total are primitives, so an absent value reads as 0 and
         * cannot be told apart from a real 0. Nothing keeps them consistent: page 5 with pageTotal
         * 3 is stored unchanged.
         */
        private int first;
        private String otherProperty;
        private int page;
        private int pageTotal;
        /**
         * querynum, otherProperty and titles are Strings beside the int fields, so they keep any
         * text that is set, with no conversion.
         */
        private String querynum;
        /**
         * record is null until setRecord runs, so an absent list and an empty list differ: the
         * first gives null from getRecord, the second an empty list. Code iterating it must check
         * for null first.
         */
        private List<Record_User_Follow_Info> record;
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

        public List<Record_User_Follow_Info> getRecord() {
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

        /**
         * Stores the given list reference without copying, so adding to or clearing the caller's
         * list afterwards changes what getRecord returns.
         */
        public void setRecord(List<Record_User_Follow_Info> record) {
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
}
