/*
 * Holds a paged list of posts as one response object: the outer object carries a success flag and
 * one message, the message carries paging counters and a list of RecordEntity rows, and each row
 * keeps its post fields directly rather than in nested group, topic and user objects. Every type
 * is a plain bean whose getters return exactly what the matching setter stored, with no checks or
 * copies. Like the types in BBs_Post_Info, none declares a serialVersionUID, so any field change
 * makes previously serialized copies unreadable.
 */
package com.belvaza.hekeda.bbs.info;

import java.io.Serializable;
import java.util.List;

/**
 * 其他人发表的帖子
 */
public class BBs_Othor_User_Topic_Info implements Serializable {

	/**
	 * Stays false until setSuccess(true) runs, and nothing here ties it to message, so a caller
	 * may see true with a null message or false with one filled in.
	 */
	private boolean success;
	/**
	 * Null until setMessage is called, so getMessage can return null and callers must check before
	 * reading paging values or records.
	 */
	private Message_BBs_Othor_User_Topic message;

	/**
	 * A static nested class, so fastjson can fill it (and its records) without an outer instance.
	 */
	public static class Message_BBs_Othor_User_Topic implements Serializable {
		private int first;
		private String otherProperty;
		private int page;
		private int pageTotal;
		private String querynum;
		/**
		 * The getter hands back this same list, so changes made through it show in this object;
		 * Java serialization of the outer object works only if the list assigned here is itself a
		 * serializable implementation such as ArrayList.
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
	 * This is a different type from BBs_Post_Info.RecordEntity despite the same simple name, so
	 * code using both must qualify one of them. Static like the message class.
	 */
	public static class RecordEntity implements Serializable {
		private String CJR;
		private String CJSJ;
		private String CONTENT;
		private String CONTENTCACHE;
		private String HASZAN;
		private String HTMC;
		private String ID;
		private String IMAGECACHE;
		private String IMAGESOURCE;
		/**
		 * LLS, PLSS and ZAN are int and read 0 when never set, while the remaining fields, HASZAN
		 * included, are String and read null; BBs_Post_Info.RecordEntity instead keeps hasZan as a
		 * boolean and its counts as String.
		 */
		private int LLS;
		private int PLSS;
		private String QZID;
		private String QZMC;
		private String REALNAME;
		private String YHXTX;
		private int ZAN;
		private String ZS;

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

		public String getHASZAN() {
			return HASZAN;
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

		public int getLLS() {
			return LLS;
		}

		public int getPLSS() {
			return PLSS;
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

		public String getYHXTX() {
			return YHXTX;
		}

		public int getZAN() {
			return ZAN;
		}

		public String getZS() {
			return ZS;
		}

		/**
		 * Setter parameters are named in lower or mixed case while the fields are upper case, so
		 * the plain assignment reaches the field without a this prefix; renaming a parameter to
		 * match its field would shadow it and leave the field unset.
		 */
		public void setCJR(String cjr) {
			CJR = cjr;
		}

		public void setCJSJ(String cjsj) {
			CJSJ = cjsj;
		}

		public void setCONTENT(String content) {
			CONTENT = content;
		}

		public void setCONTENTCACHE(String contentCache) {
			CONTENTCACHE = contentCache;
		}

		public void setHASZAN(String hasZan) {
			HASZAN = hasZan;
		}

		public void setHTMC(String htmc) {
			HTMC = htmc;
		}

		public void setID(String id) {
			ID = id;
		}

		public void setIMAGECACHE(String imageCache) {
			IMAGECACHE = imageCache;
		}

		public void setIMAGESOURCE(String imageSource) {
			IMAGESOURCE = imageSource;
		}

		public void setLLS(int lls) {
			LLS = lls;
		}

		public void setPLSS(int plss) {
			PLSS = plss;
		}

		public void setQZID(String qzid) {
			QZID = qzid;
		}

		public void setQZMC(String qzmc) {
			QZMC = qzmc;
		}

		public void setREALNAME(String realName) {
			REALNAME = realName;
		}

		public void setYHXTX(String yhxtx) {
			YHXTX = yhxtx;
		}

		public void setZAN(int zan) {
			ZAN = zan;
		}

		public void setZS(String zs) {
			ZS = zs;
		}

	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Message_BBs_Othor_User_Topic getMessage() {
		return message;
	}

	public void setMessage(Message_BBs_Othor_User_Topic message) {
		this.message = message;
	}

}
