/*
 * Takes the last two bytes as the status word and ignores any data before them; a null or one-byte
 * array counts as failure.
 */
package cn.drarara.hce.util.se;

public class ApduResponseUtil {

	/** 状态字为9000 */
	public static boolean isSuccess(byte[] response) {
		return response != null && response.length >= 2 && response[response.length - 2] == (byte) 0x90
				&& response[response.length - 1] == 0x00;
	}
}
