/*
 * Holds a paged list of posts in nested form: the outer object carries a success flag and one
 * MessageEntity, the message carries paging counters and a list of RecordEntity rows, and each row
 * links a GroupEntity, a TopicEntity and a UserEntity with favourCount, replyCount and hasZan. A
 * reader walks getMessage, then getRecord, then each row's getTopic, getGroup or getUser, and
 * every step can return null when its setter was never called. All types are plain beans with no
 * checks, copies or logic between a setter and its getter.
 */
package com.belvaza.hekeda.bbs.info;

import java.io.Serializable;
import java.util.List;

/**
 * None of these classes declares a serialVersionUID, so each one's default is computed from the
 * class shape. Adding, removing or retyping a field makes copies serialized before the change
 * unreadable. All nested types are static, so fastjson can fill them.
 */
public class BBs_Post_Info implements Serializable {

	/**
	 * Primitive, so it reads false when the setter never ran and cannot tell an absent flag apart
	 * from an explicit false.
	 */
	private boolean success;
	private MessageEntity message;

	/**
	 * Same fields and types as BBs_Othor_User_Topic_Info.Message_BBs_Othor_User_Topic but a
	 * separate class, so neither can be assigned or cast to the other; its record list holds this
	 * file's RecordEntity.
	 */
	public static class MessageEntity implements Serializable {
		/**
		 * first, page, pageTotal, rows and total are int and read 0 when never set, unlike
		 * querynum, which is a String and reads null.
		 */
		private int first;
		private String otherProperty;
		private int page;
		private int pageTotal;
		private String querynum;
		/**
		 * getRecord returns this very list, so callers that sort or remove entries change this
		 * message; Java serialization succeeds only when the assigned list object is serializable,
		 * such as an ArrayList.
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
	 * Each nested reference is null until its setter runs, so for example getTopic().getContent()
	 * throws NullPointerException on a row that never got a topic.
	 */
	public static class RecordEntity implements Serializable {
		/**
		 * favourCount and replyCount are Strings, not numbers, so arithmetic or numeric sorting by
		 * them needs a parse first, and a null or non-numeric value makes Integer.parseInt throw
		 * NumberFormatException.
		 */
		private String favourCount;
		private GroupEntity group;
		/**
		 * Boolean here, while the flat record in BBs_Othor_User_Topic_Info stores HASZAN as a
		 * String, so converting between the two shapes needs an explicit mapping.
		 */
		private boolean hasZan;
		private String replyCount;
		private TopicEntity topic;
		private UserEntity user;

		public String getFavourCount() {
			return favourCount;
		}

		public GroupEntity getGroup() {
			return group;
		}

		public String getReplyCount() {
			return replyCount;
		}

		public TopicEntity getTopic() {
			return topic;
		}

		public UserEntity getUser() {
			return user;
		}

		public boolean isHasZan() {
			return hasZan;
		}

		public void setFavourCount(String favourCount) {
			this.favourCount = favourCount;
		}

		public void setGroup(GroupEntity group) {
			this.group = group;
		}

		public void setHasZan(boolean hasZan) {
			this.hasZan = hasZan;
		}

		public void setReplyCount(String replyCount) {
			this.replyCount = replyCount;
		}

		public void setTopic(TopicEntity topic) {
			this.topic = topic;
		}

		public void setUser(UserEntity user) {
			this.user = user;
		}

	}

	// 圈子用户信息
	public static class UserEntity implements Serializable {
		/**
		 * Besides its own fields, this class repeats page, querynum and rows as Strings plus get
		 * and save flags, a pattern shared with GroupEntity and TopicEntity; every String reads
		 * null and both booleans read false when never set.
		 */
		private String id;
		private String ids;
		private boolean get;
		private String page;
		private String querynum;
		private String realname;
		/**
		 * page and rows here are Strings, while MessageEntity holds page and rows as int, so
		 * moving a value between the two levels needs Integer.parseInt or String.valueOf.
		 */
		private String rows;
		private boolean save;
		private String username;
		private String yhdtx;
		private String yhxb;
		private String yhxtx;
		private String yhztx;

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

		public String getRealname() {
			return realname;
		}

		public String getRows() {
			return rows;
		}

		public String getUsername() {
			return username;
		}

		public String getYhdtx() {
			return yhdtx;
		}

		public String getYhxb() {
			return yhxb;
		}

		public String getYhxtx() {
			return yhxtx;
		}

		public String getYhztx() {
			return yhztx;
		}

		public boolean isGet() {
			return get;
		}

		public boolean isSave() {
			return save;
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

		public void setRealname(String realname) {
			this.realname = realname;
		}

		public void setRows(String rows) {
			this.rows = rows;
		}

		public void setSave(boolean save) {
			this.save = save;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setYhdtx(String yhdtx) {
			this.yhdtx = yhdtx;
		}

		public void setYhxb(String yhxb) {
			this.yhxb = yhxb;
		}

		public void setYhxtx(String yhxtx) {
			this.yhxtx = yhxtx;
		}

		public void setYhztx(String yhztx) {
			this.yhztx = yhztx;
		}

	}

	/**
	 * Every field is a String except the booleans get and save, so values such as sfqy or sfyxjr
	 * are kept as whatever text was set, and no field is parsed or checked here; cjsj and whsj are
	 * likewise plain text.
	 */
	public static class GroupEntity implements Serializable {
		private String cjr;
		private String cjsj;
		private boolean get;
		private String gjz;
		private String id;
		private String ids;
		private String page;
		private String querynum;
		private String qzbh;
		private String qzdtx;
		private String qzfl;
		private String qzfw;
		private String qzlx;
		private String qzmc;
		private String qzms;
		private String qzrwm;
		private String qzxtx;
		private String qzztx;
		private String rows;
		private boolean save;
		private String sfglq;
		private String sfqy;
		private String sfyxjr;
		private String shjg;
		private String ssdw;
		private String whsj;

		public String getCjr() {
			return cjr;
		}

		public String getCjsj() {
			return cjsj;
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

		public String getPage() {
			return page;
		}

		public String getQuerynum() {
			return querynum;
		}

		public String getQzbh() {
			return qzbh;
		}

		public String getQzdtx() {
			return qzdtx;
		}

		public String getQzfl() {
			return qzfl;
		}

		public String getQzfw() {
			return qzfw;
		}

		public String getQzlx() {
			return qzlx;
		}

		public String getQzmc() {
			return qzmc;
		}

		public String getQzms() {
			return qzms;
		}

		public String getQzrwm() {
			return qzrwm;
		}

		public String getQzxtx() {
			return qzxtx;
		}

		public String getQzztx() {
			return qzztx;
		}

		public String getRows() {
			return rows;
		}

		public String getSfglq() {
			return sfglq;
		}

		public String getSfqy() {
			return sfqy;
		}

		public String getSfyxjr() {
			return sfyxjr;
		}

		public String getShjg() {
			return shjg;
		}

		public String getSsdw() {
			return ssdw;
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

		public void setPage(String page) {
			this.page = page;
		}

		public void setQuerynum(String querynum) {
			this.querynum = querynum;
		}

		public void setQzbh(String qzbh) {
			this.qzbh = qzbh;
		}

		public void setQzdtx(String qzdtx) {
			this.qzdtx = qzdtx;
		}

		public void setQzfl(String qzfl) {
			this.qzfl = qzfl;
		}

		public void setQzfw(String qzfw) {
			this.qzfw = qzfw;
		}

		public void setQzlx(String qzlx) {
			this.qzlx = qzlx;
		}

		public void setQzmc(String qzmc) {
			this.qzmc = qzmc;
		}

		public void setQzms(String qzms) {
			this.qzms = qzms;
		}

		public void setQzrwm(String qzrwm) {
			this.qzrwm = qzrwm;
		}

		public void setQzxtx(String qzxtx) {
			this.qzxtx = qzxtx;
		}

		public void setQzztx(String qzztx) {
			this.qzztx = qzztx;
		}

		public void setRows(String rows) {
			this.rows = rows;
		}

		public void setSave(boolean save) {
			this.save = save;
		}

		public void setSfglq(String sfglq) {
			this.sfglq = sfglq;
		}

		public void setSfqy(String sfqy) {
			this.sfqy = sfqy;
		}

		public void setSfyxjr(String sfyxjr) {
			this.sfyxjr = sfyxjr;
		}

		public void setShjg(String shjg) {
			this.shjg = shjg;
		}

		public void setSsdw(String ssdw) {
			this.ssdw = ssdw;
		}

		public void setWhsj(String whsj) {
			this.whsj = whsj;
		}

	}

	/**
	 * The only nested type here with an int field, lls, which reads 0 when never set; every other
	 * value except get and save is a String that reads null.
	 */
	public static class TopicEntity implements Serializable {
		private String cjr;
		private String cjsj;
		private String content;
		private String contentcache;
		private boolean get;
		private String gjz;
		private String htmc;
		private String id;
		private String ids;
		private String imagecache;
		private String imagesource;
		private int lls;
		private String page;
		private String querynum;
		private String qzid;
		private String rows;
		private boolean save;
		private String ssdw;
		/**
		 * top and type are Strings, so comparisons against them must use equals rather than ==,
		 * with a null check first when the setter may not have run.
		 */
		private String top;
		/**
		 * Held as one String rather than a list, so any splitting into separate entries is left to
		 * the caller.
		 */
		private String topicimgsarray;
		private String type;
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

		public String getContentcache() {
			return contentcache;
		}

		public String getGjz() {
			return gjz;
		}

		public String getHtmc() {
			return htmc;
		}

		public String getId() {
			return id;
		}

		public String getIds() {
			return ids;
		}

		public String getImagecache() {
			return imagecache;
		}

		public String getImagesource() {
			return imagesource;
		}

		public int getLls() {
			return lls;
		}

		public String getPage() {
			return page;
		}

		public String getQuerynum() {
			return querynum;
		}

		public String getQzid() {
			return qzid;
		}

		public String getRows() {
			return rows;
		}

		public String getSsdw() {
			return ssdw;
		}

		public String getTop() {
			return top;
		}

		public String getTopicimgsarray() {
			return topicimgsarray;
		}

		public String getType() {
			return type;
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

		public void setContentcache(String contentcache) {
			this.contentcache = contentcache;
		}

		public void setGet(boolean get) {
			this.get = get;
		}

		public void setGjz(String gjz) {
			this.gjz = gjz;
		}

		public void setHtmc(String htmc) {
			this.htmc = htmc;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setIds(String ids) {
			this.ids = ids;
		}

		public void setImagecache(String imagecache) {
			this.imagecache = imagecache;
		}

		public void setImagesource(String imagesource) {
			this.imagesource = imagesource;
		}

		public void setLls(int lls) {
			this.lls = lls;
		}

		public void setPage(String page) {
			this.page = page;
		}

		public void setQuerynum(String querynum) {
			this.querynum = querynum;
		}

		public void setQzid(String qzid) {
			this.qzid = qzid;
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

		public void setTop(String top) {
			this.top = top;
		}

		public void setTopicimgsarray(String topicimgsarray) {
			this.topicimgsarray = topicimgsarray;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setWhsj(String whsj) {
			this.whsj = whsj;
		}

	}

	/**
	 * Returns the flag alone; a true value does not imply that getMessage or getRecord is non-null
	 * or non-empty, so each level still needs its own check.
	 */
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Returns the stored reference, not a copy, so changes made through it show in this object and
	 * in anything else holding the same message.
	 */
	public MessageEntity getMessage() {
		return message;
	}

	/**
	 * Replaces the whole message, records included; passing null clears it, after which getMessage
	 * returns null.
	 */
	public void setMessage(MessageEntity message) {
		this.message = message;
	}

}
