/*
 * Models one hosted-topic listing reply as a tree of serializable beans. BBs_Host_Topic_Info holds
 * a success flag and a MessageEntity, whose paging ints sit beside a list of RecordEntity rows.
 * Each RecordEntity gathers a TopicEntity, a GroupEntity, and a UserToolsEntity that wraps a
 * UserEntity, plus lists of ReplyCountEntity and FavourListEntity and the zanNum and hasZan
 * values. Every member is a plain store or return, so unset references stay null and unset numbers
 * and flags stay 0 or false. Serializing the outer object walks every nested object and list
 * element reachable from it.
 */
package com.belvaza.hekeda.bbs.info;

import java.io.Serializable;
import java.util.List;

/**
 * Like each nested class here, it declares no serialVersionUID. The stream identity is computed
 * from the current fields, so any field change stops older serialized copies from reading back.
 */
public class BBs_Host_Topic_Info implements Serializable{

    private boolean success;
    /**
     * message is null until setMessage runs, so callers must check it before reaching
     * getMessage().getRecord(). success and message are independent: nothing ties a false success
     * to a null message, or a true one to a filled message.
     */
    private MessageEntity message;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The reference is stored as given, so the caller and this object share one MessageEntity, and
     * changes made through either are seen by both.
     */
    public void setMessage(MessageEntity message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public MessageEntity getMessage() {
        return message;
    }

    /**
     * Static nested class, so fastjson can create it on its own.
     */
    public static class MessageEntity implements Serializable {
        /**
         * Here the five paging values are ints defaulting to 0. TopicEntity, GroupEntity and the
         * two list-entry classes carry rows and page as Strings instead, so the same names have
         * different types across the tree.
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
         * The list is stored and returned by reference, with no copy, so an element added through
         * getRecord() becomes part of this message. For the outer object to serialize, the
         * concrete list and every element in it must be serializable, or writing fails with
         * NotSerializableException.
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
        * Static nested class. The public no-arg constructor below is the same one Java would
        * supply.
        */
       public static class RecordEntity implements Serializable {

        /**
         * Each reference field stays null until its setter runs, so a row can carry a topic
         * without a group or user tools. Nothing links topic, group and the list entries to one
         * another or checks that they agree.
         */
        private TopicEntity topic;
        /**
         * zanNum is an int and hasZan a boolean, so unset values read as 0 and false. These cannot
         * be told apart from an explicit 0 or false.
         */
        private int zanNum;
        private boolean hasZan;
        /**
         * replyList and replyTools are raw Strings and are never turned into the typed lists
         * below. replyCount is a separate field holding ReplyCountEntity objects, so filling one
         * does not fill the other.
         */
        private String replyList;
        private String replyTools;

        private GroupEntity group;

        private UserToolsEntity userTools;
        /**
         * Both lists are kept by reference exactly as set: null until set, and possibly empty.
         * Callers iterating them must handle null separately from an empty list.
         */
        private List<ReplyCountEntity> replyCount;
        private List<FavourListEntity> favourList;

        public RecordEntity() {

        }

        public List<ReplyCountEntity> getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(List<ReplyCountEntity> replyCount) {
            this.replyCount = replyCount;
        }



        public void setTopic(TopicEntity topic) {
            this.topic = topic;
        }

        public void setZanNum(int zanNum) {
            this.zanNum = zanNum;
        }

        public void setHasZan(boolean hasZan) {
            this.hasZan = hasZan;
        }

        public void setReplyList(String replyList) {
            this.replyList = replyList;
        }

        public void setReplyTools(String replyTools) {
            this.replyTools = replyTools;
        }

        public void setGroup(GroupEntity group) {
            this.group = group;
        }

        public void setUserTools(UserToolsEntity userTools) {
            this.userTools = userTools;
        }

        public void setFavourList(List<FavourListEntity> favourList) {
            this.favourList = favourList;
        }

        /**
         * Returns the stored TopicEntity itself, so getTopic().setId(...) changes the topic seen
         * by every holder of this row.
         */
        public TopicEntity getTopic() {
            return topic;
        }



        public int getZanNum() {
            return zanNum;
        }

        /**
         * The getter is named isHasZan because the boolean property is hasZan with the is prefix.
         * Renaming either the getter or the setter changes the property name bean-based tools see.
         */
        public boolean isHasZan() {
            return hasZan;
        }

        public String getReplyList() {
            return replyList;
        }

        public String getReplyTools() {
            return replyTools;
        }

        public GroupEntity getGroup() {
            return group;
        }

        public UserToolsEntity getUserTools() {
            return userTools;
        }

        public List<FavourListEntity> getFavourList() {
            return favourList;
        }

    }

     /**
      * Static nested class of BBs_Host_Topic_Info. Except for lls, get and save, every field is
      * a String, so any numeric or date value must be parsed by the caller.
      */
     public static class TopicEntity implements Serializable {
        /**
         * id is a String here, and the htid fields of ReplyCountEntity and FavourListEntity are
         * Strings too, so matching them needs equals, not ==.
         */
        private String id;
        private String type;
        private String gjz;
        private String top;
        private String qzid;
        private String htmc;
        private String content;
        private String cjr;
        /**
         * cjsj and whsj are kept as unparsed Strings. Comparing them as times needs parsing, since
         * plain string order matches time order only when the text format does.
         */
        private String cjsj;
        private String whsj;
        private String ssdw;
        private String contentcache;
        private String imagesource;
        /**
         * topicimgsarray is one String, not a list, so any structure inside it must be parsed by
         * the caller.
         */
        private String topicimgsarray;
        private String imagecache;
        /**
         * lls defaults to 0 when never set, so a missing value and an explicit 0 look the same.
         */
        private int lls;
        private boolean get;
        private boolean save;
        /**
         * Integer.parseInt throws NumberFormatException on null or non-numeric text, so rows and
         * page must be checked before conversion.
         */
        private String rows;
        private String page;
        private String ids;
        private String querynum;

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setGjz(String gjz) {
            this.gjz = gjz;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public void setQzid(String qzid) {
            this.qzid = qzid;
        }

        public void setHtmc(String htmc) {
            this.htmc = htmc;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCjr(String cjr) {
            this.cjr = cjr;
        }

        public void setCjsj(String cjsj) {
            this.cjsj = cjsj;
        }

        public void setWhsj(String whsj) {
            this.whsj = whsj;
        }

        public void setSsdw(String ssdw) {
            this.ssdw = ssdw;
        }

        public void setContentcache(String contentcache) {
            this.contentcache = contentcache;
        }

        public void setImagesource(String imagesource) {
            this.imagesource = imagesource;
        }

        public void setTopicimgsarray(String topicimgsarray) {
            this.topicimgsarray = topicimgsarray;
        }

        public void setImagecache(String imagecache) {
            this.imagecache = imagecache;
        }

        public void setLls(int lls) {
            this.lls = lls;
        }

        public void setGet(boolean get) {
            this.get = get;
        }

        public void setSave(boolean save) {
            this.save = save;
        }

        public void setRows(String rows) {
            this.rows = rows;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setQuerynum(String querynum) {
            this.querynum = querynum;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getGjz() {
            return gjz;
        }

        public String getTop() {
            return top;
        }

        public String getQzid() {
            return qzid;
        }

        public String getHtmc() {
            return htmc;
        }

        public String getContent() {
            return content;
        }

        public String getCjr() {
            return cjr;
        }

        public String getCjsj() {
            return cjsj;
        }

        public String getWhsj() {
            return whsj;
        }

        public String getSsdw() {
            return ssdw;
        }

        public String getContentcache() {
            return contentcache;
        }

        public String getImagesource() {
            return imagesource;
        }

        public String getTopicimgsarray() {
            return topicimgsarray;
        }

        public String getImagecache() {
            return imagecache;
        }

        public int getLls() {
            return lls;
        }

        public boolean isGet() {
            return get;
        }

        public boolean isSave() {
            return save;
        }

        public String getRows() {
            return rows;
        }

        public String getPage() {
            return page;
        }

        public String getIds() {
            return ids;
        }

        public String getQuerynum() {
            return querynum;
        }
    }

      /**
       * Static nested class of BBs_Host_Topic_Info. All fields are Strings apart from the get
       * and save booleans, which default to false.
       */
      public static class GroupEntity implements Serializable {
        /**
         * These names are lowercase (qzbh, qzmc, qzms, qzlx and the three tx fields).
         * BBs_Circle_Info.RecordEntity uses uppercase names such as QZBH and QZMC, so their bean
         * properties differ and data cannot be copied between the two by property name.
         */
        private String id;
        private String qzbh;
        private String qzmc;
        private String qzms;
        private String qzlx;
        /**
         * sfqy, sfglq and sfyxjr are Strings like the rest. No allowed values are checked, so any
         * text or null can arrive.
         */
        private String sfqy;
        private String qzdtx;
        private String qzxtx;
        private String qzztx;
        private String cjsj;
        private String cjr;
        private String qzfl;
        private String qzfw;
        private String gjz;
        private String sfglq;
        private String sfyxjr;
        private String shjg;
        private String qzrwm;
        private String ssdw;
        private String whsj;
        private boolean get;
        private boolean save;
        /**
         * rows, page, ids and querynum repeat the same four String fields found on TopicEntity,
         * ReplyCountEntity and FavourListEntity, each held independently per object.
         */
        private String rows;
        private String page;
        private String ids;
        private String querynum;

        public void setId(String id) {
            this.id = id;
        }

        public void setQzbh(String qzbh) {
            this.qzbh = qzbh;
        }

        public void setQzmc(String qzmc) {
            this.qzmc = qzmc;
        }

        public void setQzms(String qzms) {
            this.qzms = qzms;
        }

        public void setQzlx(String qzlx) {
            this.qzlx = qzlx;
        }

        public void setSfqy(String sfqy) {
            this.sfqy = sfqy;
        }

        public void setQzdtx(String qzdtx) {
            this.qzdtx = qzdtx;
        }

        public void setQzxtx(String qzxtx) {
            this.qzxtx = qzxtx;
        }

        public void setQzztx(String qzztx) {
            this.qzztx = qzztx;
        }

        public void setCjsj(String cjsj) {
            this.cjsj = cjsj;
        }

        public void setCjr(String cjr) {
            this.cjr = cjr;
        }

        public void setQzfl(String qzfl) {
            this.qzfl = qzfl;
        }

        public void setQzfw(String qzfw) {
            this.qzfw = qzfw;
        }

        public void setGjz(String gjz) {
            this.gjz = gjz;
        }

        public void setSfglq(String sfglq) {
            this.sfglq = sfglq;
        }

        public void setSfyxjr(String sfyxjr) {
            this.sfyxjr = sfyxjr;
        }

        public void setShjg(String shjg) {
            this.shjg = shjg;
        }

        public void setQzrwm(String qzrwm) {
            this.qzrwm = qzrwm;
        }

        public void setSsdw(String ssdw) {
            this.ssdw = ssdw;
        }

        public void setWhsj(String whsj) {
            this.whsj = whsj;
        }

        public void setGet(boolean get) {
            this.get = get;
        }

        public void setSave(boolean save) {
            this.save = save;
        }

        public void setRows(String rows) {
            this.rows = rows;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setQuerynum(String querynum) {
            this.querynum = querynum;
        }

        /**
         * The getters follow a different order from the setters and fields. Order has no effect,
         * since each accessor touches only its own field.
         */
        public boolean isGet() {
            return get;
        }

        public boolean isSave() {
            return save;
        }

        public String getRows() {
            return rows;
        }

        public String getPage() {
            return page;
        }

        public String getIds() {
            return ids;
        }

        public String getQuerynum() {
            return querynum;
        }

        public String getId() {
            return id;
        }

        public String getQzbh() {
            return qzbh;
        }

        public String getQzmc() {
            return qzmc;
        }

        public String getQzms() {
            return qzms;
        }

        public String getQzlx() {
            return qzlx;
        }

        public String getSfqy() {
            return sfqy;
        }

        public String getQzdtx() {
            return qzdtx;
        }

        public String getQzxtx() {
            return qzxtx;
        }

        public String getQzztx() {
            return qzztx;
        }

        public String getCjsj() {
            return cjsj;
        }

        public String getCjr() {
            return cjr;
        }

        public String getQzfl() {
            return qzfl;
        }

        public String getQzfw() {
            return qzfw;
        }

        public String getGjz() {
            return gjz;
        }

        public String getSfglq() {
            return sfglq;
        }

        public String getSfyxjr() {
            return sfyxjr;
        }

        public String getShjg() {
            return shjg;
        }

        public String getQzrwm() {
            return qzrwm;
        }

        public String getSsdw() {
            return ssdw;
        }

        public String getWhsj() {
            return whsj;
        }
    }

      /**
       * Static nested class that owns a nested UserEntity. user stays null until setUser is
       * called.
       */
      public static class UserToolsEntity implements Serializable {

        /**
         * Reaching a user name from a row needs two null checks: getUserTools() on the row, then
         * getUser() here.
         */
        private UserEntity user;
        /**
         * headImage and the three kj fields are stored as given with no format checks.
         */
        private String headImage;
        private String kjztx;
        private String kjxtx;
        private String kjdtx;

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public void setKjztx(String kjztx) {
            this.kjztx = kjztx;
        }

        public void setKjxtx(String kjxtx) {
            this.kjxtx = kjxtx;
        }

        public void setKjdtx(String kjdtx) {
            this.kjdtx = kjdtx;
        }

        public UserEntity getUser() {
            return user;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getKjztx() {
            return kjztx;
        }

        public String getKjxtx() {
            return kjxtx;
        }

        public String getKjdtx() {
            return kjdtx;
        }

           /**
            * Static nested class of UserToolsEntity. Every field is a String.
            */
           public static class UserEntity implements Serializable {
            /**
             * This class is nested two levels deep, so code outside refers to it as
             * BBs_Host_Topic_Info.UserToolsEntity.UserEntity or imports it by that name.
             */
            private String id;
            private String username;
            private String realname;
            private String pwd;
            private String usertype;
            private String yhbm;
            private String ssdw;
            private String yhsjh;
            private String yhemail;
            private String yhzjlx;
            private String yhzjhm;
            private String yhcsrq;
            private String yhxb;
            private String yhzt;
            private String yhlx;
            private String cjsj;
            private String rolecode;
            private String rolename;
            private String roletype;
            private String sfccdl;
            /**
             * lastloginip, qxkssj, qxjssj and lastlogintime are Strings, so range or time checks
             * must parse them first.
             */
            private String lastloginip;
            private String zonestyle;
            private String qxkssj;
            private String qxjssj;
            private String lastlogintime;

            private String whsj;
            private String yhdtx;
            private String yhxtx;
            private String yhztx;
            private String yhlxdh;
            private String lastuptpwdtime;
            /**
             * logincount is a String, not an int, so arithmetic on it needs parsing, and null
             * means it was never set.
             */
            private String logincount;

            public void setId(String id) {
                this.id = id;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public void setPwd(String pwd) {
                this.pwd = pwd;
            }

            public void setUsertype(String usertype) {
                this.usertype = usertype;
            }

            public void setYhbm(String yhbm) {
                this.yhbm = yhbm;
            }

            public void setSsdw(String ssdw) {
                this.ssdw = ssdw;
            }

            public void setYhsjh(String yhsjh) {
                this.yhsjh = yhsjh;
            }

            public void setYhemail(String yhemail) {
                this.yhemail = yhemail;
            }

            public void setYhzjlx(String yhzjlx) {
                this.yhzjlx = yhzjlx;
            }

            public void setYhzjhm(String yhzjhm) {
                this.yhzjhm = yhzjhm;
            }

            public void setYhcsrq(String yhcsrq) {
                this.yhcsrq = yhcsrq;
            }

            public void setYhxb(String yhxb) {
                this.yhxb = yhxb;
            }

            public void setYhzt(String yhzt) {
                this.yhzt = yhzt;
            }

            public void setYhlx(String yhlx) {
                this.yhlx = yhlx;
            }

            public void setCjsj(String cjsj) {
                this.cjsj = cjsj;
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

            public void setLastloginip(String lastloginip) {
                this.lastloginip = lastloginip;
            }

            public void setZonestyle(String zonestyle) {
                this.zonestyle = zonestyle;
            }

            public void setQxkssj(String qxkssj) {
                this.qxkssj = qxkssj;
            }

            public void setQxjssj(String qxjssj) {
                this.qxjssj = qxjssj;
            }

            public void setLastlogintime(String lastlogintime) {
                this.lastlogintime = lastlogintime;
            }

            /**
             * From here each field's getter and setter appear as a pair, while the fields above
             * whsj have all setters first and all getters later. Either layout yields the same set
             * of bean properties.
             */
            public String getWhsj() {
                return whsj;
            }

            public void setWhsj(String whsj) {
                this.whsj = whsj;
            }

            public String getYhdtx() {
                return yhdtx;
            }

            public void setYhdtx(String yhdtx) {
                this.yhdtx = yhdtx;
            }

            public String getYhxtx() {
                return yhxtx;
            }

            public void setYhxtx(String yhxtx) {
                this.yhxtx = yhxtx;
            }

            public String getYhztx() {
                return yhztx;
            }

            public void setYhztx(String yhztx) {
                this.yhztx = yhztx;
            }

            public String getYhlxdh() {
                return yhlxdh;
            }

            public void setYhlxdh(String yhlxdh) {
                this.yhlxdh = yhlxdh;
            }

            public String getLastuptpwdtime() {
                return lastuptpwdtime;
            }

            public void setLastuptpwdtime(String lastuptpwdtime) {
                this.lastuptpwdtime = lastuptpwdtime;
            }

            public String getLogincount() {
                return logincount;
            }

            public void setLogincount(String logincount) {
                this.logincount = logincount;
            }

            public String getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getRealname() {
                return realname;
            }

            public String getPwd() {
                return pwd;
            }

            public String getUsertype() {
                return usertype;
            }

            public String getYhbm() {
                return yhbm;
            }

            public String getSsdw() {
                return ssdw;
            }

            public String getYhsjh() {
                return yhsjh;
            }

            public String getYhemail() {
                return yhemail;
            }

            public String getYhzjlx() {
                return yhzjlx;
            }

            public String getYhzjhm() {
                return yhzjhm;
            }

            public String getYhcsrq() {
                return yhcsrq;
            }

            public String getYhxb() {
                return yhxb;
            }

            public String getYhzt() {
                return yhzt;
            }

            public String getYhlx() {
                return yhlx;
            }

            public String getCjsj() {
                return cjsj;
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

            public String getLastloginip() {
                return lastloginip;
            }

            public String getZonestyle() {
                return zonestyle;
            }

            public String getQxkssj() {
                return qxkssj;
            }

            public String getQxjssj() {
                return qxjssj;
            }

            public String getLastlogintime() {
                return lastlogintime;
            }
        }
    }

       /**
        * Static nested class for one reply entry. htid is stored as given; nothing here checks
        * that it matches the id of the enclosing record's topic.
        */
       public static class ReplyCountEntity implements Serializable {
        private String id;
        private String cjr;
        private String cjsj;
        private String whsj;
        private String ssdw;
        private String htid;
        private String content;
        /**
         * replyid, replyuserid, tlfid and tllx are stored as given. No lookup against other
         * entries in the list or against any user is made here.
         */
        private String replyid;
        private String replyuserid;
        private String tllx;
        private String tlfid;
        /**
         * endPoint is camel case unlike its neighbours, so its bean property is endPoint, and code
         * matching names in lowercase will miss it.
         */
        private String endPoint;
        private String sfsl;
        /**
         * get and save default to false. The four String fields below mirror those on TopicEntity
         * and GroupEntity.
         */
        private boolean get;
        private boolean save;
        private String rows;
        private String page;
        private String ids;
        private String querynum;

        public void setId(String id) {
            this.id = id;
        }

        public void setCjr(String cjr) {
            this.cjr = cjr;
        }

        public void setCjsj(String cjsj) {
            this.cjsj = cjsj;
        }

        public void setWhsj(String whsj) {
            this.whsj = whsj;
        }

        public void setSsdw(String ssdw) {
            this.ssdw = ssdw;
        }

        public void setHtid(String htid) {
            this.htid = htid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setReplyid(String replyid) {
            this.replyid = replyid;
        }

        public void setReplyuserid(String replyuserid) {
            this.replyuserid = replyuserid;
        }

        public void setTllx(String tllx) {
            this.tllx = tllx;
        }

        public void setTlfid(String tlfid) {
            this.tlfid = tlfid;
        }

        public void setEndPoint(String endPoint) {
            this.endPoint = endPoint;
        }

        public void setSfsl(String sfsl) {
            this.sfsl = sfsl;
        }

        public void setGet(boolean get) {
            this.get = get;
        }

        public void setSave(boolean save) {
            this.save = save;
        }

        public void setRows(String rows) {
            this.rows = rows;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setQuerynum(String querynum) {
            this.querynum = querynum;
        }

        public String getId() {
            return id;
        }

        public String getCjr() {
            return cjr;
        }

        public String getCjsj() {
            return cjsj;
        }

        public String getWhsj() {
            return whsj;
        }

        public String getSsdw() {
            return ssdw;
        }

        public String getHtid() {
            return htid;
        }

        public String getContent() {
            return content;
        }

        public String getReplyid() {
            return replyid;
        }

        public String getReplyuserid() {
            return replyuserid;
        }

        public String getTllx() {
            return tllx;
        }

        public String getTlfid() {
            return tlfid;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public String getSfsl() {
            return sfsl;
        }

        public boolean isGet() {
            return get;
        }

        public boolean isSave() {
            return save;
        }

        public String getRows() {
            return rows;
        }

        public String getPage() {
            return page;
        }

        public String getIds() {
            return ids;
        }

        public String getQuerynum() {
            return querynum;
        }
    }

       /**
        * Static nested class for one favour entry. Like the reply entries, htid is not checked
        * against the owning topic's id.
        */
       public static class FavourListEntity implements Serializable {
        private String id;
        /**
         * czr is a different field from the cjr used in the other entry classes. They are distinct
         * properties, so code reading cjr will not see a value stored in czr.
         */
        private String czr;
        private String cjsj;
        private String htid;
        /**
         * get and save default to false, and the remaining fields are Strings stored unchecked, as
         * in ReplyCountEntity.
         */
        private boolean get;
        private boolean save;
        private String rows;
        private String page;
        private String ids;
        private String querynum;

        public void setId(String id) {
            this.id = id;
        }

        public void setCzr(String czr) {
            this.czr = czr;
        }

        public void setCjsj(String cjsj) {
            this.cjsj = cjsj;
        }

        public void setHtid(String htid) {
            this.htid = htid;
        }

        public void setGet(boolean get) {
            this.get = get;
        }

        public void setSave(boolean save) {
            this.save = save;
        }

        public void setRows(String rows) {
            this.rows = rows;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setQuerynum(String querynum) {
            this.querynum = querynum;
        }

        public String getId() {
            return id;
        }

        public String getCzr() {
            return czr;
        }

        public String getCjsj() {
            return cjsj;
        }

        public String getHtid() {
            return htid;
        }

        public boolean isGet() {
            return get;
        }

        public boolean isSave() {
            return save;
        }

        public String getRows() {
            return rows;
        }

        public String getPage() {
            return page;
        }

        public String getIds() {
            return ids;
        }

        public String getQuerynum() {
            return querynum;
        }
    }
}
