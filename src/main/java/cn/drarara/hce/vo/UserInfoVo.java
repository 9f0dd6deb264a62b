/*
 * Card data bean that toString() serializes through fastjson's getters. Its customerCode,
 * unitCode, mobile, asn and sessionId carry the same names as the five values the HCE tasks take
 * and pass into the network client's credential slots.
 */
package cn.drarara.hce.vo;

import com.alibaba.fastjson.JSON;

/**
 * 虚拟卡的卡片数据；toString()为JSON（服务以CARD_INFO收到后解析）
 */
public class UserInfoVo {
	private String customerCode;
	private String unitCode;
	private String mobile;
	/**
	 * Held as a long here; the tasks convert it with String.valueOf before it is sent.
	 */
	private long asn;
	private String sessionId;
	private String userName;
	private String outId;
	/**
	 * A single byte, written to JSON as a number.
	 */
	private byte cardStatus;
	private String extend;

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public long getAsn() {
		return asn;
	}

	public void setAsn(long asn) {
		this.asn = asn;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOutId() {
		return outId;
	}

	public void setOutId(String outId) {
		this.outId = outId;
	}

	public byte getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(byte cardStatus) {
		this.cardStatus = cardStatus;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
