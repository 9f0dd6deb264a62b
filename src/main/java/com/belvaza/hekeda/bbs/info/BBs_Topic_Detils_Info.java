/*
 * Holds the result of fetching one forum topic's details as a plain serializable bean: a success
 * flag, a current-user record, a topic record and a list of users who liked the topic. Each member
 * is a private field behind a getter and setter that store or return the value as given, with no
 * checks or copies. Unset fields keep Java's defaults, which are null for objects, false for
 * booleans and 0 for ints. The two record types are non-static inner classes, so each instance
 * needs an enclosing BBs_Topic_Detils_Info to be created with new, and serializing one also writes
 * that enclosing object.
 */
package com.belvaza.hekeda.bbs.info;

import java.io.Serializable;

/**
 * Nothing here fills the fields. A freshly built instance therefore reports failure and has no
 * user, topic or likers until the setters are called.
 */
public class BBs_Topic_Detils_Info implements Serializable{
	/**
	 * This holds an inner-class instance, normally one created through this same outer object,
	 * although the setter accepts one from any BBs_Topic_Detils_Info.
	 */
	private CurruserEntity curruser;
	private MessageBBs_Topic message;
	/**
	 * This is false until setSuccess is called, so an unfilled response reads as unsuccessful.
	 */
	private boolean success;
	/**
	 * 点赞用户（话题有人点赞时）
	 */
	private java.util.List<BBs_Topic_Zan_Info.MessageTopic_Zan> userInfo;
	/**
	 * The getter returns the stored list itself, so a caller's additions or removals change this
	 * object. It returns null if the setter was never called.
	 */
	public java.util.List<BBs_Topic_Zan_Info.MessageTopic_Zan> getUserInfo() {
		return userInfo;
	}
	/**
	 * The setter keeps the caller's list reference rather than copying it, so later changes by the
	 * caller show up here.
	 */
	public void setUserInfo(java.util.List<BBs_Topic_Zan_Info.MessageTopic_Zan> userInfo) {
		this.userInfo = userInfo;
	}
	public CurruserEntity getCurruser() {
		return curruser;
	}
	public MessageBBs_Topic getMessage() {
		return message;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setCurruser(CurruserEntity curruser) {
		this.curruser = curruser;
	}
	public void setMessage(MessageBBs_Topic message) {
		this.message = message;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	
	/**
	 * Flat record of the current user in which every field is a String, including logincount and
	 * the time fields. Any numeric or date parsing is left to the caller.
	 */
	public class CurruserEntity implements Serializable{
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
		/**
		 * Returns the stored value unchanged; nothing in this class masks or clears it.
		 */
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
	 * Topic record whose field names are upper-case and whose accessors mirror them exactly
	 * (getCJR, setCJR and so on). Any name-based mapping onto these properties must match that
	 * casing.
	 */
	public class MessageBBs_Topic implements Serializable {

		private String CJR;
		private String CJSJ;
		private String CONTENT;
		private String CONTENTCACHE;
		/**
		 * FAVNUM is a String, while the reply count REPNUM at 283 is an int, so the two counts are
		 * read and compared differently.
		 */
		private String FAVNUM;
		private String HTMC;
		private String ID;
		private String IMAGECACHE;
		private String IMAGESOURCE;
		/**
		 * As an int, LLS reads 0 both when the value was absent and when it was really zero; the
		 * two cases cannot be told apart.
		 */
		private int LLS;
		private String QZID;
		private String QZMC;
		private String REALNAME;
		/**
		 * REPNUM behaves like LLS: it defaults to 0 and cannot be null.
		 */
		private int REPNUM;
		private String SSDW;
		private String TYPE;
		private String USERNAME;
		private String WHSJ;
		private String YHDTX;
		private String YHXB;
		private String YHXTX;
		private String YHZTX;
		/**
		 * ZAN is independent of ZANS declared further down. Setting one never updates the other,
		 * so code that fills one must not expect the other to follow.
		 */
		private String ZAN;

		public String getCJR() {
			return CJR;
		}

		public String getCJSJ() {
			return CJSJ;
		}

		public String getCONTENT() {
			return CONTENT;
		}

		public String getCONTENTCACHE() {
			return CONTENTCACHE;
		}

		public String getFAVNUM() {
			return FAVNUM;
		}

		public String getHTMC() {
			return HTMC;
		}

		public String getID() {
			return ID;
		}

		public String getIMAGECACHE() {
			return IMAGECACHE;
		}

		public String getIMAGESOURCE() {
			return IMAGESOURCE;
		}

		/**
		 * Returns 0 rather than null if setLLS was never called.
		 */
		public int getLLS() {
			return LLS;
		}

		public String getQZID() {
			return QZID;
		}

		public String getQZMC() {
			return QZMC;
		}

		public String getREALNAME() {
			return REALNAME;
		}

		/**
		 * Returns 0 when unset, as getLLS does.
		 */
		public int getREPNUM() {
			return REPNUM;
		}

		public String getSSDW() {
			return SSDW;
		}

		public String getTYPE() {
			return TYPE;
		}

		public String getUSERNAME() {
			return USERNAME;
		}

		public String getWHSJ() {
			return WHSJ;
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

		/**
		 * Returns null until setZAN is called; it does not fall back to ZANS.
		 */
		public String getZAN() {
			return ZAN;
		}

		public void setCJR(String CJR) {
			this.CJR = CJR;
		}

		public void setCJSJ(String CJSJ) {
			this.CJSJ = CJSJ;
		}

		public void setCONTENT(String CONTENT) {
			this.CONTENT = CONTENT;
		}

		public void setCONTENTCACHE(String CONTENTCACHE) {
			this.CONTENTCACHE = CONTENTCACHE;
		}

		public void setFAVNUM(String FAVNUM) {
			this.FAVNUM = FAVNUM;
		}

		public void setHTMC(String HTMC) {
			this.HTMC = HTMC;
		}

		public void setID(String ID) {
			this.ID = ID;
		}

		public void setIMAGECACHE(String IMAGECACHE) {
			this.IMAGECACHE = IMAGECACHE;
		}

		public void setIMAGESOURCE(String IMAGESOURCE) {
			this.IMAGESOURCE = IMAGESOURCE;
		}

		public void setLLS(int LLS) {
			this.LLS = LLS;
		}

		public void setQZID(String QZID) {
			this.QZID = QZID;
		}

		public void setQZMC(String QZMC) {
			this.QZMC = QZMC;
		}

		public void setREALNAME(String REALNAME) {
			this.REALNAME = REALNAME;
		}

		public void setREPNUM(int REPNUM) {
			this.REPNUM = REPNUM;
		}

		public void setSSDW(String SSDW) {
			this.SSDW = SSDW;
		}

		public void setTYPE(String TYPE) {
			this.TYPE = TYPE;
		}

		public void setUSERNAME(String USERNAME) {
			this.USERNAME = USERNAME;
		}

		public void setWHSJ(String WHSJ) {
			this.WHSJ = WHSJ;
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

		// 详情页显示用的字段：头像、等级、发布时间、圈子名、浏览数、赞数、标题、图片、举报类型
		private String AVATAR;
		private String GRADE;
		private String RELEASEATSHOW;
		private String TTOLI;
		private String FM;
		private String ZANS;
		private String HTTLE;
		private String HTPLX;
		private String HTPLXTWO;
		/**
		 * The field is declared as the concrete ArrayList type, so the setter accepts only an
		 * ArrayList and not any List implementation. It stays null until set.
		 */
		private java.util.ArrayList<String> relaPhotos;

		/**
		 * These one-line accessors follow the same store-and-return pattern as the rest of the
		 * class, with no validation.
		 */
		public String getAVATAR() { return AVATAR; }
		public void setAVATAR(String AVATAR) { this.AVATAR = AVATAR; }
		public String getGRADE() { return GRADE; }
		public void setGRADE(String GRADE) { this.GRADE = GRADE; }
		public String getRELEASEATSHOW() { return RELEASEATSHOW; }
		public void setRELEASEATSHOW(String RELEASEATSHOW) { this.RELEASEATSHOW = RELEASEATSHOW; }
		public String getTTOLI() { return TTOLI; }
		public void setTTOLI(String TTOLI) { this.TTOLI = TTOLI; }
		public String getFM() { return FM; }
		public void setFM(String FM) { this.FM = FM; }
		public String getZANS() { return ZANS; }
		public void setZANS(String ZANS) { this.ZANS = ZANS; }
		public String getHTTLE() { return HTTLE; }
		public void setHTTLE(String HTTLE) { this.HTTLE = HTTLE; }
		public String getHTPLX() { return HTPLX; }
		public void setHTPLX(String HTPLX) { this.HTPLX = HTPLX; }
		public String getHTPLXTWO() { return HTPLXTWO; }
		public void setHTPLXTWO(String HTPLXTWO) { this.HTPLXTWO = HTPLXTWO; }
		/**
		 * The getter returns the stored list itself, not a copy, so callers that modify it change
		 * this topic's photo list.
		 */
		public java.util.ArrayList<String> getRelaPhotos() { return relaPhotos; }
		/**
		 * The setter keeps the caller's reference, so the same list object may be shared between
		 * this record and the caller.
		 */
		public void setRelaPhotos(java.util.ArrayList<String> relaPhotos) { this.relaPhotos = relaPhotos; }

		/**
		 * This setter sits after the display fields but writes the ZAN field declared at 292. It
		 * leaves ZANS untouched.
		 */
		public void setZAN(String ZAN) {
			this.ZAN = ZAN;
		}
	}
	
}
