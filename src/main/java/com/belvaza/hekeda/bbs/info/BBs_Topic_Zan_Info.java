/*
 * Models a like-list reply: a success flag and a list of MessageTopic_Zan entries, each a flat
 * group of String ids, names and image fields, with plain accessors and no logic.
 */
package com.belvaza.hekeda.bbs.info;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so changing any field breaks reading earlier serialized copies.
 * MessageTopic_Zan is a static nested class, so fastjson can fill it inside other replies too.
 */
public class BBs_Topic_Zan_Info implements Serializable{
	/**
	 * Null until setMessage is called; the setter keeps the given list reference, so later changes
	 * to that list show through getMessage.
	 */
	private List<MessageTopic_Zan> message;
	private boolean success;
	public List<MessageTopic_Zan> getMessage() {
		return message;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setMessage(List<MessageTopic_Zan> message) {
		this.message = message;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	/**
	 * 点赞实体
	 *
	 */
	public static class MessageTopic_Zan implements Serializable{
		/**
		 * All eight String fields start null.
		 */
		private String HTID;
		private String ID;
        private String REALNAME;
        private String USERID;
        private String USERNAME;
        private String YHDTX;
        private String YHXTX;
        private String YHZTX;
		public String getHTID() {
			return HTID;
		}
		public String getID() {
			return ID;
		}
		public String getREALNAME() {
			return REALNAME;
		}
		public String getUSERID() {
			return USERID;
		}
		public String getUSERNAME() {
			return USERNAME;
		}
		public String getYHDTX() {
			return YHDTX;
		}
		public String getYHXTX() {
			return YHXTX;
		}
		public String getYHZTX() {
			return YHZTX;
		}
		/**
		 * The parameter differs from the field only in letter case, so the bare name HTID here
		 * refers to the field; renaming the parameter to HTID would turn this into a
		 * self-assignment that leaves the field unchanged.
		 */
		public void setHTID(String hTID) {
			HTID = hTID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public void setREALNAME(String rEALNAME) {
			REALNAME = rEALNAME;
		}
		public void setUSERID(String uSERID) {
			USERID = uSERID;
		}
		public void setUSERNAME(String uSERNAME) {
			USERNAME = uSERNAME;
		}
		public void setYHDTX(String yHDTX) {
			YHDTX = yHDTX;
		}
		public void setYHXTX(String yHXTX) {
			YHXTX = yHXTX;
		}
		public void setYHZTX(String yHZTX) {
			YHZTX = yHZTX;
		}
        
		
	}
  
}
