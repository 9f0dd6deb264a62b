/*
 * Support-check result that holds HceSupport's integer. It stays 0 when built with the no-argument
 * constructor and never set.
 */
package cn.drarara.hce.util.network.res;

/**
 * HCE支持检测结果
 */
public class ResHceSupport extends ResData {
	private int support;

	public ResHceSupport() {
	}

	public ResHceSupport(int resultCode, String resultMessage, HceSupport support) {
		super(resultCode, resultMessage);
		this.support = support.getSupport();
	}

	public int getSupport() {
		return support;
	}

	public void setSupport(int support) {
		this.support = support;
	}
}
