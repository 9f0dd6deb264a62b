package cn.drarara.hce.util;

import cn.drarara.hce.util.se.Hex;

import java.io.Serializable;
import java.nio.charset.Charset;

public class CapecHceCoreUtil implements Serializable {
	private static final long serialVersionUID = -4045198716511832731L;

	static {
		// The native library loads once, when the class is first used, before any native method
		// below can be called.
		System.loadLibrary("CapecHceCore");
	}

	/**
	 * 生成唯一标识 当前时间（以毫秒为单位）与输入参数timestamp的差值
	 * 
	 * @param keyD
	 *            K1
	 * @param keyE
	 *            K2
	 * @param t3
	 *            周期总时间
	 */
	private static String doGenerateTOTP(byte[] keyD, byte[] keyE, long timestamp,
			byte[] cardSnr, float t3, int codeDigits) {
		// Passes straight through to the native call, so the native side receives the elapsed
		// time, not the server timestamp.
		return generateTOTP(keyD, keyE, timestamp, cardSnr, t3, codeDigits);
	}

	/**
	 * 生成唯一标识
	 * 
	 * @param keyD
	 *            K1
	 * @param keyE
	 *            K2
	 * @param timestamp
	 *            从服务器获得，充值服务器时间-本地时间
	 */
	public static String doGenerateTOTP(byte[] keyD, byte[] keyE, byte[] cardSnr, float t3,
			long timestamp) {
		// The native side gets the milliseconds elapsed since the given timestamp. For example,
		// with now at 1000500 and timestamp 1000000 it gets 500. The code length is always 6
		// digits.
		return doGenerateTOTP(keyD, keyE, (System.currentTimeMillis() - timestamp), cardSnr,
				t3, 6);
	}

	/**
	 * Native signatures must match the library's exported functions. Renaming a method or changing
	 * its parameters breaks the binding.
	 */
	private static native String generateTOTP(byte[] keyD, byte[] keyE, long timestamp,
			byte[] cardSnr, float t3, int codeDigits);

	private static native String requsetDataConvert(String data, String dataExchKey);

	private static native String getPaymentToken(String username, String password, String appkey,
			String sign, long timestamp);

	/**
	 * 整个APDU都在该函数中进行加工处理，此时不需要checkAPDUPack 命令处理过程：
	 * 1，对整包进行分解，检查，解析出C、L、Data、Le等
	 * 2.，根据C返回对应的数据或更新对应的数据 注意，更新数据时，传过来的数据量可能与之前的不一致，这时候要做好处理
	 * 
	 * @param cmdAPDU
	 *            拟处理的常规APDU指令
	 * @param cardSnr
	 *            卡片唯一标识
	 * @param personalInfo_A
	 *            人员信息，英文姓名+证件类型+证件号码,暂用于卡片个性化后填写
	 * @param userPwd
	 *            购买口令
	 * @param keyIndex
	 *            密钥索引
	 * @param dataInputMode
	 *            个性化后输入PIN、PAR、PA、PAN的方式，0：Base64，1：BCD码
	 * @param personalInfo_PIN
	 *            用户姓名+身份证号，可以直接缺省
	 * @param userPhoneNum
	 *            用户电话号码
	 * @param userAccount
	 *            用户充值账号，用于用户退款用
	 * @param userID
	 *            用户ID，用于注销卡片用
	 * @param cepc3
	 *            周期总时间。=T2-T1
	 * @param timestamp
	 *            当前时间（以毫秒为单位）与输入参数timestamp(从服务器获得)的差值
	 * @param codeDigits
	 *            标识，6位，8位，16位，32位，64位
	 * @return 返回处理后的APDU包
	 */
	private static native byte[] processCmdApdu(byte[] cmdAPDU, byte[] cardSnr,
			byte[] personalInfo_A, byte[] userPwd, byte keyIndex, int dataInputMode,
			byte[] personalInfo_PIN, byte[] userPhoneNum, byte[] userAccount,
			byte[] userID, long timestamp, float cepc3, int codeDigits);

	/**
	 * 交易命令APDU处理
	 * 
	 * @param cmdAPDU
	 *            拟处理的常规APDU指令
	 * @param CardSnr
	 *            卡片唯一标识
	 * @param personalInfo_A
	 *            人员信息，英文姓名+证件类型+证件号码,暂用于卡片个性化后填写
	 * @param userPwd
	 *            购买口令
	 * @param keyIndex
	 *            密钥索引
	 * @param dataInputMode
	 *            个性化后输入PIN、PAR、PA、PAN的方式，0：Base64，1：BCD码
	 * @param personalInfo_PIN
	 *            用户姓名+身份证号，可以直接缺省
	 * @param userPhoneNum
	 *            用户电话号码
	 * @param userAccount
	 *            用户充值账号，用于用户退款用
	 * @param userID
	 *            用户ID，用于注销卡片用
	 * @param cepc3
	 *            周期总时间。=T2-T1
	 * @param timestamp
	 *            当前时间（以毫秒为单位）与输入参数timestamp(从服务器获得)的差值
	 * @return 返回处理后的APDU包
	 */
	public static byte[] doProcessCmdApdu(byte[] cmdAPDU, String CardSnr,
			String personalInfo_A, String userPwd, byte keyIndex, int dataInputMode,
			String personalInfo_PIN, String userPhoneNum, String userAccount, String userID,
			float cepc3, long timestamp) {
		// CardSnr is always hex-decoded. Blank optional strings become null, never empty arrays.
		// personalInfo_A is encoded as GBK, userPwd uses the platform default charset, and the
		// remaining fields must be hex strings.
		byte[] result = null;
		try {
			result = processCmdApdu(cmdAPDU, Hex.decodeHexString(CardSnr),
					StringUtils.isBlank(personalInfo_A) ? null : personalInfo_A
							.getBytes(Charset.forName("gbk")), StringUtils.isBlank(userPwd) ? null : userPwd.getBytes(), keyIndex,
                    dataInputMode,
					StringUtils.isBlank(personalInfo_PIN) ? null : Hex.decodeHexString(personalInfo_PIN),
					StringUtils.isBlank(userPhoneNum) ? null : Hex.decodeHexString(userPhoneNum),
					StringUtils.isBlank(userAccount) ? null : Hex.decodeHexString(userAccount),
					StringUtils.isBlank(userID) ? null : Hex.decodeHexString(userID),
					System.currentTimeMillis() - timestamp, cepc3, 6);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including invalid hex, yields a two-byte zero array, so callers never
			// receive null.
			result = new byte[2];
		}
		return result;
	}
}
