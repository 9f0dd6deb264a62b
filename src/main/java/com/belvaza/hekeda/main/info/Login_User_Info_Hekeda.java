/*
 * Holds a user-info result as a serializable bean: an outer object with a success flag, two int
 * counters and three nested records for department, zone and login details. Each nested class is a
 * non-static inner class, so an instance is created through an existing outer instance, and
 * serializing one also writes out the outer object it references. Every member is a plain field
 * with a getter and setter. Nothing is validated, defaulted or derived, so unset strings and
 * references read as null, ints as 0 and booleans as false.
 */
package com.belvaza.hekeda.main.info;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field here or in the inner classes changes that value, and
 * previously serialized instances then fail to load.
 */
public class Login_User_Info_Hekeda implements Serializable {

	/**
	 * 系二级学院信息
	 */
	public class DeptInfoEntity implements Serializable {
		/**
		 * Every field of this record is a String except the two booleans get and save. Values are
		 * stored exactly as set, with no trimming, parsing or null checks.
		 */
		private String cjr;
		private String cjsj;
		private String deptcode;
		private String deptlevel;
		private String deptname;
		private String depttype;
		/**
		 * The accessors for this flag are isGet and setGet, so bean introspection sees a property
		 * named get. It starts false until setGet is called.
		 */
		private boolean get;
		private String id;
		private String ids;
		/**
		 * page, querynum and rows are kept as strings, and this class does no conversion or range
		 * check on them. Code that needs them as numbers must parse them and handle null or
		 * non-numeric text itself.
		 */
		private String page;
		private String querynum;
		private String rows;
		private boolean save;
		private String school;
		private String whsj;

		public String getCjr() {
			return cjr;
		}

		public String getCjsj() {
			return cjsj;
		}

		public String getDeptcode() {
			return deptcode;
		}

		public String getDeptlevel() {
			return deptlevel;
		}

		public String getDeptname() {
			return deptname;
		}

		public String getDepttype() {
			return depttype;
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

		public String getRows() {
			return rows;
		}

		public String getSchool() {
			return school;
		}

		public String getWhsj() {
			return whsj;
		}

		/**
		 * Boolean accessors use the is prefix. Renaming the field or its accessor pair changes the
		 * property name seen by any bean-based mapping.
		 */
		public boolean isGet() {
			return get;
		}

		public boolean isSave() {
			return save;
		}

		/**
		 * Each setter assigns its argument directly. Passing null clears the field, and nothing is
		 * validated or notified.
		 */
		public void setCjr(String cjr) {
			this.cjr = cjr;
		}

		public void setCjsj(String cjsj) {
			this.cjsj = cjsj;
		}

		public void setDeptcode(String deptcode) {
			this.deptcode = deptcode;
		}

		public void setDeptlevel(String deptlevel) {
			this.deptlevel = deptlevel;
		}

		public void setDeptname(String deptname) {
			this.deptname = deptname;
		}

		public void setDepttype(String depttype) {
			this.depttype = depttype;
		}

		public void setGet(boolean get) {
			this.get = get;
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

		public void setRows(String rows) {
			this.rows = rows;
		}

		public void setSave(boolean save) {
			this.save = save;
		}

		public void setSchool(String school) {
			this.school = school;
		}

		public void setWhsj(String whsj) {
			this.whsj = whsj;
		}
	}

	/**
	 * 圈子相关信息
	 */
	public class ZoneInfoEntity implements Serializable {
		/**
		 * Shares the field names cjr, cjsj, id, ids, page, querynum, rows and whsj, plus the
		 * get/save flags, with DeptInfoEntity by name only. The two classes have no common
		 * supertype, so a change to one field set is not carried over to the other.
		 */
		private String cjr;
		private String cjsj;
		private String fgid;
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
		private String page;
		private String querynum;
		private String rows;
		private boolean save;
		private String ssdw;
		/**
		 * supportnum and tramplenum are plain strings. Nothing here keeps them numeric or
		 * non-negative, and no method increments them.
		 */
		private String supportnum;
		private String tramplenum;
		private String whsj;
		private String zbmc;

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

		public void setZbmc(String zbmc) {
			this.zbmc = zbmc;
		}
	}

	/**
	 * 登录基本信息
	 */
	public class MessageLogin_User_Info implements Serializable {
		/**
		 * All fields of this record are String except lastlogintime. Each is independent, and none
		 * is filled in from another when left unset.
		 */
		private String age;
		private String award;
		private String bgimage;
		private String birthplace;
		private String bjbh;
		private String bjmc;
		private String bmbh;
		private String bmmc;
		private String certificate;
		private String code;
		private String discipline;
		private String dormitory;
		private String dwlx;
		private String grade;
		private String identitynum;
		private String lastloginip;
		/**
		 * This is the only non-String field of the record, and it holds a mutable java.util.Date
		 * reference.
		 */
		private Date lastlogintime;
		/**
		 * Unlike lastlogintime, this field is a String, so the two cannot be compared directly
		 * without first converting one of them.
		 */
		private String lastuptpwdtime;
		/**
		 * Held as a String, so counting with it or comparing it numerically requires the reader to
		 * parse it.
		 */
		private String logincount;
		/**
		 * name, realname and username are separate fields with separate accessors. None is derived
		 * from another, so each must be set on its own.
		 */
		private String name;
		private String organid;
		private String party;
		private String poorstu;
		/**
		 * This is an ordinary serializable field, so its value is written out with the rest of the
		 * record whenever this object, or the outer object holding it, is serialized.
		 */
		private String pwd;
		private String realname;
		private String rolecode;
		private String rolename;
		private String roletype;
		private String schoolid;
		private String sfccdl;
		private String siteid;
		private String userid;
		private String username;
		private String usertype;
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
		private String yxbh;
		private String yxmc;
		private String zonestyle;
		private String zybh;
		private String zymc;

		public String getAge() {
			return age;
		}

		public String getAward() {
			return award;
		}

		public String getBgimage() {
			return bgimage;
		}

		public String getBirthplace() {
			return birthplace;
		}

		public String getBjbh() {
			return bjbh;
		}

		public String getBjmc() {
			return bjmc;
		}

		public String getBmbh() {
			return bmbh;
		}

		public String getBmmc() {
			return bmmc;
		}

		public String getCertificate() {
			return certificate;
		}

		public String getCode() {
			return code;
		}

		public String getDiscipline() {
			return discipline;
		}

		public String getDormitory() {
			return dormitory;
		}

		public String getDwlx() {
			return dwlx;
		}

		public String getGrade() {
			return grade;
		}

		public String getIdentitynum() {
			return identitynum;
		}

		public String getLastloginip() {
			return lastloginip;
		}

		/**
		 * Returns the stored Date reference itself, not a copy. A caller that mutates the returned
		 * object changes this record's value as well.
		 */
		public Date getLastlogintime() {
			return lastlogintime;
		}

		public String getLastuptpwdtime() {
			return lastuptpwdtime;
		}

		public String getLogincount() {
			return logincount;
		}

		public String getName() {
			return name;
		}

		public String getOrganid() {
			return organid;
		}

		public String getParty() {
			return party;
		}

		public String getPoorstu() {
			return poorstu;
		}

		public String getPwd() {
			return pwd;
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

		public String getSchoolid() {
			return schoolid;
		}

		public String getSfccdl() {
			return sfccdl;
		}

		public String getSiteid() {
			return siteid;
		}

		public String getUserid() {
			return userid;
		}

		public String getUsername() {
			return username;
		}

		public String getUsertype() {
			return usertype;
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

		public String getYxbh() {
			return yxbh;
		}

		public String getYxmc() {
			return yxmc;
		}

		public String getZonestyle() {
			return zonestyle;
		}

		public String getZybh() {
			return zybh;
		}

		public String getZymc() {
			return zymc;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public void setAward(String award) {
			this.award = award;
		}

		public void setBgimage(String bgimage) {
			this.bgimage = bgimage;
		}

		public void setBirthplace(String birthplace) {
			this.birthplace = birthplace;
		}

		public void setBjbh(String bjbh) {
			this.bjbh = bjbh;
		}

		public void setBjmc(String bjmc) {
			this.bjmc = bjmc;
		}

		public void setBmbh(String bmbh) {
			this.bmbh = bmbh;
		}

		public void setBmmc(String bmmc) {
			this.bmmc = bmmc;
		}

		public void setCertificate(String certificate) {
			this.certificate = certificate;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setDiscipline(String discipline) {
			this.discipline = discipline;
		}

		public void setDormitory(String dormitory) {
			this.dormitory = dormitory;
		}

		public void setDwlx(String dwlx) {
			this.dwlx = dwlx;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}

		public void setIdentitynum(String identitynum) {
			this.identitynum = identitynum;
		}

		public void setLastloginip(String lastloginip) {
			this.lastloginip = lastloginip;
		}

		/**
		 * Keeps the caller's Date instance as is, and null is accepted. Later changes the caller
		 * makes to that Date also appear here.
		 */
		public void setLastlogintime(Date lastlogintime) {
			this.lastlogintime = lastlogintime;
		}

		public void setLastuptpwdtime(String lastuptpwdtime) {
			this.lastuptpwdtime = lastuptpwdtime;
		}

		public void setLogincount(String logincount) {
			this.logincount = logincount;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setOrganid(String organid) {
			this.organid = organid;
		}

		public void setParty(String party) {
			this.party = party;
		}

		public void setPoorstu(String poorstu) {
			this.poorstu = poorstu;
		}

		public void setPwd(String pwd) {
			this.pwd = pwd;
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

		public void setSchoolid(String schoolid) {
			this.schoolid = schoolid;
		}

		public void setSfccdl(String sfccdl) {
			this.sfccdl = sfccdl;
		}

		public void setSiteid(String siteid) {
			this.siteid = siteid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setUsertype(String usertype) {
			this.usertype = usertype;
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

		public void setYxbh(String yxbh) {
			this.yxbh = yxbh;
		}

		public void setYxmc(String yxmc) {
			this.yxmc = yxmc;
		}

		public void setZonestyle(String zonestyle) {
			this.zonestyle = zonestyle;
		}

		public void setZybh(String zybh) {
			this.zybh = zybh;
		}

		public void setZymc(String zymc) {
			this.zymc = zymc;
		}
	}

	
	/**
	 * DeptInfoEntity is non-static, so a value for this field is normally built as outer.new
	 * DeptInfoEntity(). The setter also accepts one created from a different outer instance.
	 */
	private DeptInfoEntity deptInfo;
	/**
	 * fmnum and ifnum are primitive ints, so a value that was never set cannot be told apart from
	 * 0.
	 */
	private int fmnum;
	private int ifnum;
	private MessageLogin_User_Info message;
	/**
	 * Primitive boolean defaulting to false, so a freshly built or partially filled object reports
	 * failure until setSuccess(true) is called.
	 */
	private boolean success;
	/**
	 * Like deptInfo and message, this stays null until set, so callers reading nested fields must
	 * null-check each of the three first.
	 */
	private ZoneInfoEntity zoneInfo;

	/**
	 * Returns the live nested object, so changes made through it alter this object's contents
	 * directly.
	 */
	public DeptInfoEntity getDeptInfo() {
		return deptInfo;
	}

	public int getFmnum() {
		return fmnum;
	}

	public int getIfnum() {
		return ifnum;
	}

	public MessageLogin_User_Info getMessage() {
		return message;
	}

	public ZoneInfoEntity getZoneInfo() {
		return zoneInfo;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setDeptInfo(DeptInfoEntity deptInfo) {
		this.deptInfo = deptInfo;
	}
	public void setFmnum(int fmnum) {
		this.fmnum = fmnum;
	}
	public void setIfnum(int ifnum) {
		this.ifnum = ifnum;
	}
	public void setMessage(MessageLogin_User_Info message) {
		this.message = message;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
	/**
	 * Replaces only the reference to the zone record. The previous ZoneInfoEntity is left
	 * untouched, so anything else holding it keeps its values.
	 */
	public void setZoneInfo(ZoneInfoEntity zoneInfo) {
		this.zoneInfo = zoneInfo;
	}

}
