/*
 * Holds the host app's user data as a plain bean. Each field has a matching getter and setter, so
 * bean-style JSON mapping fills it by property names such as asn, customerCode and customerLogo.
 * No field is validated or given a default beyond Java's own.
 */
package com.drarara.mobile.virtualcard.view.belvaza;

/**
 * 宿主App以userjson传入的用户信息
 */
public class VirtualCardUserInfo {
	/**
	 * A primitive long, so an absent value reads as 0 rather than null, unlike the String fields.
	 */
	private long asn;
	private String customerCode;
	private String customerLogo;
	private String customerName;
	private String dpcode;
	private String ecardCustomerid;
	private String mobile;
	private String outid;
	private String token;
	private String xm;

	public long getAsn() {
		return asn;
	}

	public void setAsn(long asn) {
		this.asn = asn;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerLogo() {
		return customerLogo;
	}

	public void setCustomerLogo(String customerLogo) {
		this.customerLogo = customerLogo;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getDpcode() {
		return dpcode;
	}

	public void setDpcode(String dpcode) {
		this.dpcode = dpcode;
	}

	public String getEcardCustomerid() {
		return ecardCustomerid;
	}

	public void setEcardCustomerid(String ecardCustomerid) {
		this.ecardCustomerid = ecardCustomerid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOutid() {
		return outid;
	}

	public void setOutid(String outid) {
		this.outid = outid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}
}
