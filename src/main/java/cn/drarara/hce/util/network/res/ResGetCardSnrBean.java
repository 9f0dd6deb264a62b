/*
 * Card-serial reply; cardSnr stays null when the reply lacks it or the request failed.
 */
package cn.drarara.hce.util.network.res;

/**
 * 卡片唯一标识（十六进制）
 */
public class ResGetCardSnrBean extends ResData {
	private String cardSnr;

	public String getCardSnr() {
		return cardSnr;
	}

	public void setCardSnr(String cardSnr) {
		this.cardSnr = cardSnr;
	}
}
