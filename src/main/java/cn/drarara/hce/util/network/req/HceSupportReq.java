/*
 * Request bean whose JSON form, produced by toString() through fastjson's getters, carries only
 * msisdn.
 */
package cn.drarara.hce.util.network.req;

import com.alibaba.fastjson.JSON;

/**
 * HCE支持检测请求；toString()为请求体（JSON）
 */
public class HceSupportReq {
	private String msisdn;

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
