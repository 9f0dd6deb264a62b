/*
 * Bean with a success flag and msg; Follow_User_Info, ReplyResponseInfo and SaveReplyOptionInfo
 * extend it without adding fields.
 */
package com.belvaza.hekeda.bbs.activity;

/**
 * 门户接口的通用应答：{success, msg}
 */
public class BaseResponseInfo {
	private boolean success;
	private String msg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
