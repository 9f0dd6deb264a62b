/*
 * Converts between byte arrays and hex text, writing upper case and reading either case.
 */
package cn.drarara.hce.util.se;

public class Hex {
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	/** 十六进制文本转字节；长度为奇数或含非十六进制字符时抛IllegalArgumentException */
	public static byte[] decodeHexString(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not hex: " + hex);
			}
			// For "1f", high is 1 and low is 15, giving the byte 0x1F.
			bytes[i] = (byte) (high << 4 | low);
		}
		return bytes;
	}

	public static String encodeHexString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask drops the sign bits that >> copies from a negative byte, so -1 (0xFF) gives
			// F and F rather than an out-of-range index.
			chars[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0F];
			chars[2 * i + 1] = DIGITS[bytes[i] & 0x0F];
		}
		return new String(chars);
	}
}
