/*
 * Maps each support state to the integer stored in ResHceSupport: 1 for SUPPORT, 2 for UNSUPPORT.
 */
package cn.drarara.hce.util.network.res;

/**
 * HCE支持情况；0留给“服务出错”
 */
public enum HceSupport {
	SUPPORT(1), UNSUPPORT(2);

	private final int support;

	HceSupport(int support) {
		this.support = support;
	}

	public int getSupport() {
		return support;
	}
}
