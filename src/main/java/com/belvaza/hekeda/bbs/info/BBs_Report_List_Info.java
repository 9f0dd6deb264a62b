/*
 * Holds a success flag and a list of KEY/VALUE report reasons, each with an isChecked flag that
 * starts false and changes only through setIsChecked.
 */
package com.belvaza.hekeda.bbs.info;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子举报原因
 */
public class BBs_Report_List_Info implements Serializable {
	private boolean success;
	private List<Message_BBs_Report> message;
	
	/**
	 * Not static, so each instance keeps a hidden reference to an enclosing BBs_Report_List_Info,
	 * must be created as outer.new Message_BBs_Report() outside the outer class's instance
	 * methods, and brings that outer object along when serialized.
	 */
	public class Message_BBs_Report implements Serializable{
		private String KEY;
		private String VALUE;
		private boolean isChecked;
		public String getKEY() {
			return KEY;
		}
		public void setKEY(String key) {
			KEY = key;
		}
		public String getVALUE() {
			return VALUE;
		}
		public void setVALUE(String value) {
			VALUE = value;
		}
		public boolean isChecked() {
			return isChecked;
		}
		public void setIsChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}
		
		
	}


	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public List<Message_BBs_Report> getMessage() {
		return message;
	}

	public void setMessage(List<Message_BBs_Report> message) {
		this.message = message;
	}

}
