/*
 * Base bean for every backend reply, filled by fastjson through the no-argument constructor and
 * setters. The two-argument constructor builds a result locally.
 */
package cn.drarara.hce.util.network.base.response;

/**
 * HCE后台的通用应答：resultCode（0为成功）和resultMessage
 */
public class CommonDataResp {
	public static final int RESULT_SUCCESS = 0;

	/**
	 * Defaults to 0, which equals RESULT_SUCCESS, so a bean whose code is never set reads as
	 * success.
	 */
	private int resultCode;
	private String resultMessage;

	public CommonDataResp() {
	}

	public CommonDataResp(int resultCode, String resultMessage) {
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
