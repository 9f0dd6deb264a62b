/*
 * Session-key reply parsed by fastjson through the no-argument constructor and setters. The
 * two-argument constructor builds an error result, leaving d and e null and t3 and timeDiff zero.
 * LocalCacheStore also stores this bean as JSON text and parses it back the same way.
 */
package cn.drarara.hce.util.network.res;

/**
 * 会话密钥：d、e（十六进制）、周期总时间t3（秒）、timeDiff（毫秒，原生层收到 当前时间-timeDiff）
 */
public class ResHceGetDraraRaKey extends ResData {
	private String d;
	private String e;
	private float t3;
	private long timeDiff;

	public ResHceGetDraraRaKey() {
	}

	public ResHceGetDraraRaKey(int resultCode, String resultMessage) {
		super(resultCode, resultMessage);
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getE() {
		return e;
	}

	public void setE(String e) {
		this.e = e;
	}

	public float getT3() {
		return t3;
	}

	public void setT3(float t3) {
		this.t3 = t3;
	}

	public long getTimeDiff() {
		return timeDiff;
	}

	public void setTimeDiff(long timeDiff) {
		this.timeDiff = timeDiff;
	}
}
