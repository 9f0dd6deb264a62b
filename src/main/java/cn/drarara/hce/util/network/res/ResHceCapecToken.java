/*
 * Token result built only through its constructors and without setters; the two-argument form
 * leaves key null.
 */
package cn.drarara.hce.util.network.res;

/**
 * 动态令牌（付款码）
 */
public class ResHceCapecToken extends ResData {
	private String key;

	public ResHceCapecToken(int resultCode, String resultMessage) {
		super(resultCode, resultMessage);
	}

	public ResHceCapecToken(int resultCode, String resultMessage, String key) {
		super(resultCode, resultMessage);
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
