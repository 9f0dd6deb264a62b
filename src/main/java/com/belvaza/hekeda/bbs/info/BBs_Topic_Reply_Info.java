/*
 * Holds one reply-page result as plain beans: a success flag, the current user, a paged message
 * whose record list nests reply, user-tools and user beans, and a separate page of comment rows
 * with a remaining count. RowsEntity is the only static nested type. Every other nested type is an
 * inner class, so it can only be made through an existing outer object, e.g. info.new
 * MessageTopic_Reply(), and each such object keeps a hidden reference to that outer object.
 * Setters store references as given, with no copying or checks. The one method with logic is
 * RowsEntity.setZANFLAG, which changes ZANNUM as a side effect, so code that sets both fields must
 * mind the order of the calls.
 */
package com.belvaza.hekeda.bbs.info;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field here or in a nested class makes earlier serialized copies unreadable.
 * Serializing an inner-class object also writes the outer object it is bound to.
 */
public class BBs_Topic_Reply_Info implements Serializable{
	/**
	 * Null until set; its type is an inner class, so a value must be built from some
	 * BBs_Topic_Reply_Info instance.
	 */
	private CurrentuserEntity currentuser;
	private MessageTopic_Reply message;
	/**
	 * Defaults to false, so a freshly built object reads as unsuccessful until setSuccess(true) is
	 * called.
	 */
	private boolean success;
	/**
	 * 一页一级评论（新建时为空列表，可直接追加），remaining为之后还剩的条数
	 */
	private List<RowsEntity> rows = new java.util.ArrayList<RowsEntity>();
	/**
	 * Defaults to 0 and is not derived from rows; it changes only through setRemaining, so
	 * appending to rows leaves it unchanged.
	 */
	private int remaining;
	/**
	 * Returns the stored list itself, not a copy, so adding or removing through it changes this
	 * object.
	 */
	public List<RowsEntity> getRows() {
		return rows;
	}
	/**
	 * Replaces the list reference outright; passing null makes getRows return null, and a later
	 * append then throws NullPointerException. For this object to serialize, the list passed in
	 * must itself be Serializable, as ArrayList is.
	 */
	public void setRows(List<RowsEntity> rows) {
		this.rows = rows;
	}
	public int getRemaining() {
		return remaining;
	}
	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}

	/**
	 * 一条评论：HTPLID评论id，ZANFLAG "1"已赞/"2"未赞，ZANNUM赞数，PLCOUNT回复数
	 */
	public static class RowsEntity implements Serializable {
		/**
		 * Because RowsEntity is static, it can be created on its own, e.g. new
		 * BBs_Topic_Reply_Info.RowsEntity(), with no outer object. All String fields start null
		 * and the two ints start at 0.
		 */
		private String HTPLID;
		private String ZANFLAG;
		/**
		 * Plain int with no lower bound: a row with flag "1" and count 0 that is set to "2" ends
		 * at -1.
		 */
		private int ZANNUM;
		/**
		 * Only setPLCOUNT changes this count; it is independent of the like flag and count.
		 */
		private int PLCOUNT;
		private String USERNAME;
		private String REALNAME;
		private String CONTENT;
		private String CJSJ;
		public String getHTPLID() { return HTPLID; }
		public void setHTPLID(String HTPLID) { this.HTPLID = HTPLID; }
		public String getZANFLAG() { return ZANFLAG; }
		/**
		 * 赞/取消赞后改变标记时，赞数随之加减
		 */
		public void setZANFLAG(String ZANFLAG) {
			// Adjusts only when a flag was already present and the new value differs. The first
			// call on a new row, when ZANFLAG is still null, changes no count. Trace: flag "2",
			// count 5, setZANFLAG("1") gives 6; calling setZANFLAG("1") again leaves 6;
			// setZANFLAG("2") then gives 5.
			if (this.ZANFLAG != null && !this.ZANFLAG.equals(ZANFLAG))
				ZANNUM += "1".equals(ZANFLAG) ? 1 : -1;
			// The field is assigned only after the comparison, because the check above must read
			// the old flag; swapping these steps would make the flags always equal and stop every
			// adjustment.
			this.ZANFLAG = ZANFLAG;
		}
		public int getZANNUM() { return ZANNUM; }
		/**
		 * Overwrites the count with no regard to the flag. To load both values without a side
		 * effect, call setZANFLAG before setZANNUM, or set the flag while it is still null.
		 */
		public void setZANNUM(int ZANNUM) { this.ZANNUM = ZANNUM; }
		public int getPLCOUNT() { return PLCOUNT; }
		public void setPLCOUNT(int PLCOUNT) { this.PLCOUNT = PLCOUNT; }
		public String getUSERNAME() { return USERNAME; }
		public void setUSERNAME(String USERNAME) { this.USERNAME = USERNAME; }
		public String getREALNAME() { return REALNAME; }
		public void setREALNAME(String REALNAME) { this.REALNAME = REALNAME; }
		public String getCONTENT() { return CONTENT; }
		public void setCONTENT(String CONTENT) { this.CONTENT = CONTENT; }
		public String getCJSJ() { return CJSJ; }
		public void setCJSJ(String CJSJ) { this.CJSJ = CJSJ; }
	}
	public CurrentuserEntity getCurrentuser() {
		return currentuser;
	}
	public MessageTopic_Reply getMessage() {
		return message;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setCurrentuser(CurrentuserEntity currentuser) {
		this.currentuser = currentuser;
	}
	public void setMessage(MessageTopic_Reply message) {
		this.message = message;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	/**
	 * 消息实体
	 *
	 */
	public class MessageTopic_Reply implements Serializable{
		/**
		 * The ints default to 0 and the object references default to null; no method here relates
		 * page, pageTotal, rows and total to each other, so the values are stored as given.
		 */
		private int first;
		private String otherProperty;
		private int page;
		private int pageTotal;
		private String querynum;
		/**
		 * Null until setRecord is called, unlike the outer rows list, which starts empty; guard
		 * before iterating.
		 */
		private List<RecordEntity> record;
		/**
		 * This rows is an int, separate from the outer List rows; getRows on this class and
		 * getRows on the outer class return different types.
		 */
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
	 * 回复记录集合
	 *
	 */
	public class RecordEntity implements Serializable{
		/**
		 * Each of the flags c, d and z is paired with a count, cCount, dCount and zCount. Their
		 * setters are independent, so unlike RowsEntity.setZANFLAG, changing a flag here never
		 * changes its count.
		 */
		private boolean c;
		private int cCount;
		private boolean d;
		private int dCount;
		/**
		 * Separate from RowsEntity.PLCOUNT; the two classes hold their counts apart, and no code
		 * here keeps them in step.
		 */
		private int plCount;
		/**
		 * Null until set. ReplylEntity and UserToolsEntity are inner classes, so values for these
		 * fields must be built from an outer instance.
		 */
		private ReplylEntity replyl;
		private UserToolsEntity userTools;
		private boolean z;
		private int zCount;
		
		/**
		 * The getter and setter for cCount, dCount and zCount use a capital letter after the first
		 * character (getCCount, setCCount); callers must use these exact names.
		 */
		public int getCCount() {
			return cCount;
		}
		public int getDCount() {
			return dCount;
		}
		public int getPlCount() {
			return plCount;
		}
		
		public ReplylEntity getReplyl() {
			return replyl;
		}
		
		public UserToolsEntity getUserTools() {
			return userTools;
		}
		
		public int getZCount() {
			return zCount;
		}
		/**
		 * The boolean fields are read with is-prefixed getters (isC, isD, isZ); there are no
		 * get-prefixed versions.
		 */
		public boolean isC() {
			return c;
		}
		public boolean isD() {
			return d;
		}

		public boolean isZ() {
			return z;
		}
		public void setC(boolean c) {
			this.c = c;
		}
		public void setCCount(int cCount) {
			this.cCount = cCount;
		}
		public void setD(boolean d) {
			this.d = d;
		}
		public void setDCount(int dCount) {
			this.dCount = dCount;
		}
		
		public void setPlCount(int plCount) {
			this.plCount = plCount;
		}
		
		public void setReplyl(ReplylEntity replyl) {
			this.replyl = replyl;
		}
		
		public void setUserTools(UserToolsEntity userTools) {
			this.userTools = userTools;
		}
		
		public void setZ(boolean z) {
			this.z = z;
		}
		public void setZCount(int zCount) {
			this.zCount = zCount;
		}
	}
	
	/**
	 * 用户工具信息
	 *
	 */
	public class UserToolsEntity implements Serializable{
		/**
		 * All five fields start null; the four String fields and the nested user are stored and
		 * returned as given.
		 */
		private String headImage;
		private String kjdtx;
		private String kjxtx;
		private String kjztx;
		/**
		 * Another inner-class reference, null until setUser is called.
		 */
		private UserEntity user;
		public String getHeadImage() {
			return headImage;
		}
		public String getKjdtx() {
			return kjdtx;
		}
		public String getKjxtx() {
			return kjxtx;
		}
		public String getKjztx() {
			return kjztx;
		}
		public UserEntity getUser() {
			return user;
		}
		public void setHeadImage(String headImage) {
			this.headImage = headImage;
		}
		public void setKjdtx(String kjdtx) {
			this.kjdtx = kjdtx;
		}
		public void setKjxtx(String kjxtx) {
			this.kjxtx = kjxtx;
		}
		public void setKjztx(String kjztx) {
			this.kjztx = kjztx;
		}
		public void setUser(UserEntity user) {
			this.user = user;
		}
		
	}
	/**
	 * 回复实体
	 *
	 */
	public class ReplylEntity implements Serializable{
		private String cjr;
		private String cjsj;
		private String content;
		private String endPoint;
		/**
		 * The booleans get and save default to false and are read through isGet and isSave.
		 */
		private boolean get;
		private String htid;
		private String id;
		private String ids;
		/**
		 * Here page and rows are Strings, while MessageTopic_Reply holds page and rows as ints;
		 * moving values between them needs an explicit Integer.parseInt or String.valueOf.
		 */
		private String page;
		/**
		 * A String here, as in MessageTopic_Reply.querynum, so the two can be copied across
		 * directly.
		 */
		private String querynum;
		private String replyid;
		private String replyuserid;
		private String rows;
		private boolean save;
		private String sfsl;
		private String ssdw;
		private String tlfid;
		private String tllx;
		private String whsj;
		public String getCjr() {
			return cjr;
		}
		public String getCjsj() {
			return cjsj;
		}
		public String getContent() {
			return content;
		}
		public String getEndPoint() {
			return endPoint;
		}
		public String getHtid() {
			return htid;
		}
		public String getId() {
			return id;
		}
		public String getIds() {
			return ids;
		}
		public String getPage() {
			return page;
		}
		public String getQuerynum() {
			return querynum;
		}
		public String getReplyid() {
			return replyid;
		}
		public String getReplyuserid() {
			return replyuserid;
		}
		public String getRows() {
			return rows;
		}
		
		public String getSfsl() {
			return sfsl;
		}
		public String getSsdw() {
			return ssdw;
		}
		public String getTlfid() {
			return tlfid;
		}
		public String getTllx() {
			return tllx;
		}
		public String getWhsj() {
			return whsj;
		}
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
		public void setContent(String content) {
			this.content = content;
		}
		public void setEndPoint(String endPoint) {
			this.endPoint = endPoint;
		}
		public void setGet(boolean get) {
			this.get = get;
		}
		public void setHtid(String htid) {
			this.htid = htid;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setIds(String ids) {
			this.ids = ids;
		}
		public void setPage(String page) {
			this.page = page;
		}
		public void setQuerynum(String querynum) {
			this.querynum = querynum;
		}
		public void setReplyid(String replyid) {
			this.replyid = replyid;
		}
		public void setReplyuserid(String replyuserid) {
			this.replyuserid = replyuserid;
		}
		public void setRows(String rows) {
			this.rows = rows;
		}
		public void setSave(boolean save) {
			this.save = save;
		}
		public void setSfsl(String sfsl) {
			this.sfsl = sfsl;
		}
		public void setSsdw(String ssdw) {
			this.ssdw = ssdw;
		}
		public void setTlfid(String tlfid) {
			this.tlfid = tlfid;
		}
		public void setTllx(String tllx) {
			this.tllx = tllx;
		}
		public void setWhsj(String whsj) {
			this.whsj = whsj;
		}
		
		
	}
	
	/**
	 * 用户信息
	 *
	 */
	public class UserEntity implements Serializable{
		/**
		 * Carries the same 32 String fields as CurrentuserEntity, but the two are unrelated types:
		 * neither can be assigned to the other, and a field added to one is not present in the
		 * other.
		 */
		private String cjsj;
		private String id;
		private String lastloginip;
		private String lastlogintime;
		private String lastuptpwdtime;
		/**
		 * Stored as a String; to use it as a number, parse it first, and expect
		 * NumberFormatException on null or non-digit text.
		 */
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
		 * Every accessor below returns or stores the raw reference with no trimming, parsing or
		 * null handling.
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
	 * 当前登录用户信息
	 *
	 */
	public class CurrentuserEntity implements Serializable{
		/**
		 * Same field names and types as UserEntity; copying between the two has to go field by
		 * field through the accessors, since no conversion method exists in this file.
		 */
		private String cjsj;
		private String id;
		private String lastloginip;
		private String lastlogintime;
		private String lastuptpwdtime;
		/**
		 * Kept as a String, like UserEntity.logincount, so numeric use needs parsing.
		 */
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
		 * Each accessor here only reads or writes its own field, and setting one field never
		 * changes another.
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
	

	
}
