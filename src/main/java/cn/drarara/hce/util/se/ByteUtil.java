/*
 * Prefix test for byte arrays. A null array, or one shorter than the prefix, gives false; an empty
 * prefix matches any non-null data.
 */
package cn.drarara.hce.util.se;

public class ByteUtil {

	public static boolean startsWith(byte[] data, byte[] prefix) {
		if (data == null || prefix == null || data.length < prefix.length) {
			return false;
		}
		for (int i = 0; i < prefix.length; i++) {
			if (data[i] != prefix[i]) {
				return false;
			}
		}
		return true;
	}
}
