/*
 * Finger-vein reply. fastjson fills the upper-case public fields directly by name, while cacheTime
 * goes through its accessors.
 */
package cn.drarara.hce.util.network.res;

/**
 * 指静脉信息与卡片唯一标识；cacheTime为本地缓存时间（yyyy-MM-dd HH:mm:ss）
 */
public class ResGetFingerInfoBean extends ResData {
	public String SCARDSNR;
	public String OUTID;
	public int FINGERCOUNT;
	public String FIRSTFINGER;
	public String SECONDFINGER;
	private String cacheTime;

	public String getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(String cacheTime) {
		this.cacheTime = cacheTime;
	}
}
