/*
 * Carries the fields of a login request for the campus/login.action method and serialises them
 * with fastjson. Callers fill it through the setters, and nothing is computed here: type, time,
 * flag and key must all be prepared before sending. toJsonString copies every field into a fresh
 * JSONObject under its own name.
 */
package com.belvaza.hekeda.main.info;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.AbstractRequestData;

/**
 * 登录请求：type "1"为账号密码登录，"3"为令牌登录；key = md5(time + 签名盐)，flag为应用标识
 */
public class LoginReqData_Hekeda extends AbstractRequestData {

	private String type;
	private String userName;
	private String pwd;
	private String time;
	private String flag;
	private String key;
	private String token;

	public void setType(String type) {
		this.type = type;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String getRequestMethod() {
		return "campus/login.action";
	}

	@Override
	public String toJsonString() {
		// A new object on each call, so the output always reflects the current field values.
		JSONObject json = new JSONObject();
		json.put("type", type);
		json.put("userName", userName);
		json.put("pwd", pwd);
		json.put("time", time);
		json.put("flag", flag);
		json.put("key", key);
		json.put("token", token);
		return json.toJSONString();
	}
}
