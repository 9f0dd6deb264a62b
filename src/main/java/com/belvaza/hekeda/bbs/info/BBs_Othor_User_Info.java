/*
 * Holds one response with three nested beans (loginuser, user, zone) and two flags, followed and
 * success. LoginuserEntity and UserEntity declare the same 32 String fields with identical
 * accessors, while ZoneEntity has its own 24 fields, 22 String and 2 boolean. All three are inner,
 * not static, classes, so each instance is tied to an outer BBs_Othor_User_Info and must be built
 * through one, e.g. info.new UserEntity(). Every accessor only stores or returns a field; nothing
 * validates, converts or links the fields, and unset values read as null or false.
 */
package com.belvaza.hekeda.bbs.info;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID declared, so Java computes one from the class shape.
 * Adding, removing or retyping a field changes that value, and serialized forms of the old shape
 * no longer read back.
 */
public class BBs_Othor_User_Info implements Serializable {
    /**
     * The three entity fields start null and stay null unless their setters run. getLoginuser,
     * getUser and getZone return that null, so callers must check before reading nested fields.
     */
    private LoginuserEntity loginuser;
    private UserEntity user;
    private ZoneEntity zone;
    /**
     * followed and success are primitives defaulting to false, so a response that never sets them
     * reads as not followed and not successful. An unset flag cannot be told apart from one set to
     * false.
     */
    private boolean followed;
    private boolean success;

    public LoginuserEntity getLoginuser() {
        return loginuser;
    }

    public UserEntity getUser() {
        return user;
    }

    public ZoneEntity getZone() {
        return zone;
    }

    /**
     * Returns the stored flag only. It is not derived from loginuser, user or zone, and only
     * setFollowed changes it.
     */
    public boolean isFollowed() {
        return followed;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * Stores the reference as given, so a later change to that entity made through another
     * reference shows here too.
     */
    public void setLoginuser(LoginuserEntity loginuser) {
        this.loginuser = loginuser;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setZone(ZoneEntity zone) {
        this.zone = zone;
    }
    /**
     * Inner class: every instance holds a hidden reference to the enclosing BBs_Othor_User_Info,
     * so it cannot be created without one. Serializing it with Java serialization also writes that
     * enclosing object, including its other entities.
     */
    public class LoginuserEntity implements Serializable {
         /**
          * Same 32 String fields, in the same order, as UserEntity and
          * BBs_Othor_User_Follow_Info.Record_User_Follow_Info. The types are separate, so a value
          * cannot be passed from one to another without copying field by field.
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
         * Property names come from the methods, e.g. getLastuptpwdtime gives "lastuptpwdtime".
         * Every name is lower case after the prefix, so each property name matches its field name
         * exactly.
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
         * Setters replace the value outright, accept null and empty text, and touch no other
         * field, so fields can be set in any order or only in part.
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
     * A separate type with the same shape as LoginuserEntity. BBs_Othor_User_Info keeps one of
     * each, in loginuser and user, so the same-named fields of the two can hold different values.
     */
    public class UserEntity implements Serializable {
         /**
          * This field list has to be edited alongside LoginuserEntity by hand if the two are to
          * stay alike, since nothing in the code ties them.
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
         * As in LoginuserEntity, each setter assigns only its own field. A null argument clears
         * it, and the getter then returns null.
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
     * An inner class like the others, holding 22 String fields and two booleans, get and save.
     * Unlike Message_User_Follow_Info in BBs_Othor_User_Follow_Info, it keeps page, rows and
     * querynum as String, so values are not parsed and any text is kept.
     */
    public class ZoneEntity implements Serializable {
         private String cjr;
         private String cjsj;
         private String fgid;
         /**
          * A boolean field named get: its accessors isGet/setGet give a bean property called
          * "get". As a primitive it reads false until set.
          */
         private boolean get;
         private String gjz;
         private String id;
         private String ids;
         private String kjdtx;
         private String kjewm;
         private String kjmc;
         private String kjms;
         private String kjnc;
         private String kjxtx;
         private String kjzg;
         private String kjztx;
         /**
          * page, rows and querynum are String, so code that treats them as numbers must parse
          * them. Integer.parseInt throws NumberFormatException on null or on text such as "2a".
          */
         private String page;
         private String querynum;
         private String rows;
         /**
          * Boolean like get. The two are independent, and nothing stops both being true or both
          * false.
          */
         private boolean save;
         private String ssdw;
         /**
          * Held as String like the rest, so if such a field holds digits, "007" keeps its leading
          * zeros, and text ordering puts "10" before "9".
          */
         private String supportnum;
         private String tramplenum;
         private String whsj;
         private String zbmc;

        /**
         * ZoneEntity shares the names cjsj, ssdw and whsj with the user entities, but these are
         * separate fields of a separate type. Setting one here leaves the user entities unchanged.
         */
        public String getCjr() {
            return cjr;
        }

        public String getCjsj() {
            return cjsj;
        }

        public String getFgid() {
            return fgid;
        }

        public String getGjz() {
            return gjz;
        }

        public String getId() {
            return id;
        }

        public String getIds() {
            return ids;
        }

        public String getKjdtx() {
            return kjdtx;
        }

        public String getKjewm() {
            return kjewm;
        }

        public String getKjmc() {
            return kjmc;
        }

        public String getKjms() {
            return kjms;
        }

        public String getKjnc() {
            return kjnc;
        }

        public String getKjxtx() {
            return kjxtx;
        }

        public String getKjzg() {
            return kjzg;
        }

        public String getKjztx() {
            return kjztx;
        }

        public String getPage() {
            return page;
        }

        public String getQuerynum() {
            return querynum;
        }

        /**
         * Returns the text exactly as set. A caller expecting a number gets null when the field
         * was never set, not 0 as with the int rows of Message_User_Follow_Info.
         */
        public String getRows() {
            return rows;
        }

        public String getSsdw() {
            return ssdw;
        }

        public String getSupportnum() {
            return supportnum;
        }

        public String getTramplenum() {
            return tramplenum;
        }

        public String getWhsj() {
            return whsj;
        }

        public String getZbmc() {
            return zbmc;
        }

        /**
         * Boolean accessors use the is prefix, so the bean property names are get and save, not
         * isGet or isSave.
         */
        public boolean isGet() {
            return get;
        }

        public boolean isSave() {
            return save;
        }

        public void setCjr(String cjr) {
            this.cjr = cjr;
        }

        public void setCjsj(String cjsj) {
            this.cjsj = cjsj;
        }

        public void setFgid(String fgid) {
            this.fgid = fgid;
        }

        public void setGet(boolean get) {
            this.get = get;
        }

        public void setGjz(String gjz) {
            this.gjz = gjz;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setKjdtx(String kjdtx) {
            this.kjdtx = kjdtx;
        }

        public void setKjewm(String kjewm) {
            this.kjewm = kjewm;
        }

        public void setKjmc(String kjmc) {
            this.kjmc = kjmc;
        }

        public void setKjms(String kjms) {
            this.kjms = kjms;
        }

        public void setKjnc(String kjnc) {
            this.kjnc = kjnc;
        }

        public void setKjxtx(String kjxtx) {
            this.kjxtx = kjxtx;
        }

        public void setKjzg(String kjzg) {
            this.kjzg = kjzg;
        }

        public void setKjztx(String kjztx) {
            this.kjztx = kjztx;
        }

        /**
         * Takes a String, so setPage(2) with an int does not compile; callers pass "2" or
         * String.valueOf(2).
         */
        public void setPage(String page) {
            this.page = page;
        }

        public void setQuerynum(String querynum) {
            this.querynum = querynum;
        }

        public void setRows(String rows) {
            this.rows = rows;
        }

        public void setSave(boolean save) {
            this.save = save;
        }

        public void setSsdw(String ssdw) {
            this.ssdw = ssdw;
        }

        public void setSupportnum(String supportnum) {
            this.supportnum = supportnum;
        }

        public void setTramplenum(String tramplenum) {
            this.tramplenum = tramplenum;
        }

        public void setWhsj(String whsj) {
            this.whsj = whsj;
        }

        /**
         * Like every setter in ZoneEntity, it assigns only its own field, so a ZoneEntity can be
         * filled in any order or only in part.
         */
        public void setZbmc(String zbmc) {
            this.zbmc = zbmc;
        }
    }
}
