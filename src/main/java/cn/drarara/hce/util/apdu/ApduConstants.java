/*
 * Fixed command byte prefixes held in public arrays. Every user shares these same arrays, so the
 * code comparing against them must treat them as read-only.
 */
package cn.drarara.hce.util.apdu;

/**
 * 需特殊处理的APDU指令
 */
public class ApduConstants {
	/** 取随机数（GET CHALLENGE），应答前8字节留作lastResponse */
	public static final byte[] CACHED_RESPONSE_PREFIX = {0x00, (byte) 0x84, 0x00, 0x00};
	/** 须用会话密钥处理的整条指令 */
	public static final byte[] KEY_COMMAND_1 = {(byte) 0x80, 0x5C, 0x00, 0x02, 0x04};
	/**
	 * Each key command is a five-byte header, one byte longer than the challenge prefix above.
	 */
	public static final byte[] KEY_COMMAND_2 = {0x00, (byte) 0xB0, (byte) 0x95, 0x00, 0x1E};
	public static final byte[] KEY_COMMAND_3 = {0x00, (byte) 0xB0, (byte) 0x96, 0x00, 0x37};
	public static final byte[] KEY_COMMAND_4 = {0x00, (byte) 0xB2, 0x01, (byte) 0xC4, 0x17};
	public static final byte[] KEY_COMMAND_5 = {0x00, (byte) 0xB0, (byte) 0x85, 0x00, 0x00};
}
