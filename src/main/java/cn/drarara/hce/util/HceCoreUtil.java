/*
 * Gives static entry points for host card emulation on top of one shared network client held in a
 * lazily built singleton. Each public call first rebinds that instance to the caller's
 * credentials, then asks the server for the card serial, fetches the key material (from a local
 * cache when it has it), and hands both to the native core in CapecHceCoreUtil to build a dynamic
 * token or process a test APDU. Failures come back as response beans with result codes rather than
 * as exceptions. The file also checks device and server support and asks the user to make the
 * app's APDU service the default payment service.
 */
package cn.drarara.hce.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.os.Build;

import cn.drarara.hce.service.CapecHostApduService;
import cn.drarara.hce.util.network.CapecHceNetworkClient;
import cn.drarara.hce.util.network.NetworkKeyCache;
import cn.drarara.hce.util.network.base.response.CommonDataResp;
import cn.drarara.hce.util.network.req.HceSupportReq;
import cn.drarara.hce.util.network.req.VirtualCardUserStatus;
import cn.drarara.hce.util.network.res.HceSupport;
import cn.drarara.hce.util.network.res.ResGetCardSnrBean;
import cn.drarara.hce.util.network.res.ResHceCapecToken;
import cn.drarara.hce.util.network.res.ResHceGetDraraRaKey;
import cn.drarara.hce.util.network.res.ResHceSupport;
import cn.drarara.hce.util.se.ApduResponseUtil;
import cn.drarara.hce.util.se.Hex;

import java.util.Locale;

public class HceCoreUtil extends CapecHceNetworkClient {
	/**
	 * Volatile so that the double-checked lock in getInstance never exposes a half-built instance
	 * to another thread.
	 */
	private static volatile HceCoreUtil instance;

	public HceCoreUtil(Context context, String username, String password,
			String appkey, String timestamp, String sign) {
		super(context, username, password, appkey, timestamp, sign);
	}

	/**
	 * Only the first call builds the client; each later call overwrites the shared instance's
	 * context and credentials, so the last caller's values apply to every following request.
	 */
	private static HceCoreUtil getInstance(Context context, String username,
			String password, String appkey, String timestamp, String sign) {
		if (instance == null) {
			synchronized (HceCoreUtil.class) {
				if (instance == null) {
					instance = new HceCoreUtil(context, username, password,
							appkey, timestamp, sign);
				}
			}
		} else {
			instance.setContext(context);
			instance.setUsername(username);
			instance.setPassword(password);
			instance.setAppkey(appkey);
			instance.setTimestamp(timestamp);
			instance.setSign(sign);
		}
		return instance;
	}

	private static ResHceGetDraraRaKey fetchDraraRaKey(Context context,
			String username, String password, String appkey, long timestamp,
			String sign) {

		// The cache is keyed by username and the timestamp as text, so a different timestamp
		// misses the cache even for the same user.
		ResHceGetDraraRaKey capecKey = new LocalCacheStore(context)
				.getCachedKey(username, String.valueOf(timestamp));
		if (capecKey == null) {
			if (NetworkKeyCache.isNetworkAvailable(context)) {
				HceCoreUtil hceCoreUtil = HceCoreUtil.getInstance(context, username,
						password, appkey, String.valueOf(timestamp), sign);
				ResGetCardSnrBean cardSnr4Hce = hceCoreUtil.getCardSnr4Hce();
				// A failed serial lookup is reported as code 10004 with the server's message; no
				// key request is made.
				if (cardSnr4Hce.getResultCode() != ResGetCardSnrBean.RESULT_SUCCESS) {
					capecKey = new ResHceGetDraraRaKey(10004, cardSnr4Hce.getResultMessage());
				} else {
					capecKey = hceCoreUtil.getDraraRaKey4Hce(cardSnr4Hce.getCardSnr());
				}
			} else {
				// Code 10001 marks a missing network; a cache hit never reaches this check.
				capecKey = new ResHceGetDraraRaKey(
						10001,
						"没有检测到可用网络，请检查网络是否开启！");
			}
		}
		return capecKey;
	}

	/**
	 * 检查服务器端是否支持HCE服务
	 */
	public static ResHceSupport checkSupport4Hce(Context context,
			String username, String password, String appkey, long timestamp,
			String sign) {
		// Every early return here carries RESULT_SUCCESS; only this local check reports UNSUPPORT,
		// while the network and server fallbacks below report SUPPORT with a message and the
		// device model appended.
		if (!checkSupport4Hce(context)) {
			return new ResHceSupport(ResHceSupport.RESULT_SUCCESS, String
					.format(Locale.CHINA, "本地检测不支持HCE[%s]", android.os.Build.MODEL),
					HceSupport.UNSUPPORT);
		}
		if (!NetworkKeyCache.isNetworkAvailable(context)) {
			return new ResHceSupport(ResHceSupport.RESULT_SUCCESS, String
					.format(Locale.CHINA, "%s[%s]", "没有检测到可用网络，请检查网络是否开启！",
							android.os.Build.MODEL), HceSupport.SUPPORT);
		}
		HceCoreUtil hceCoreUtil = HceCoreUtil.getInstance(context, username,
				password, appkey, String.valueOf(timestamp), sign);
		HceSupportReq reqBody = new HceSupportReq();
		// The appkey is sent as the request's msisdn field.
		reqBody.setMsisdn(appkey);
		String supportResponse = hceCoreUtil.requestHceSupport(reqBody
				.toString());
		if (StringUtils.isBlank(supportResponse)) {
			return new ResHceSupport(ResHceSupport.RESULT_SUCCESS, String
					.format(Locale.CHINA, "%s[%s]", "抱歉，服务开小差了~",
							android.os.Build.MODEL), HceSupport.SUPPORT);
		}
		ResHceSupport hceSupport = parseJson(supportResponse,
				ResHceSupport.class);
		// An unparsable reply and a support value of 0 both fall back to the same SUPPORT result
		// as a blank reply.
		if (hceSupport == null || hceSupport.getSupport() == 0) {
			return new ResHceSupport(ResHceSupport.RESULT_SUCCESS, String
					.format(Locale.CHINA, "%s[%s]", "抱歉，服务开小差了~",
							android.os.Build.MODEL), HceSupport.SUPPORT);
		}
		return hceSupport;
	}

	/**
	 * 检查本地是否支持HCE服务
	 */
	public static boolean checkSupport4Hce(Context context) {
		// A null or failing context makes getPackageManager throw; the catch turns that into
		// false, so callers get false rather than an exception.
		boolean ret = false;
		try {
			PackageManager pm = context.getPackageManager();
			// API level 19 is the first level that has the host card emulation feature flag and
			// CardEmulation.
			boolean isKitKat = Build.VERSION.SDK_INT >= 19;
			if (isKitKat && pm.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 处理常规APDU辅助测试方法
	 * 
	 * @param personalInfo_A
	 *            人员信息，英文姓名+证件类型+证件号码,暂用于卡片个性化后填写
	 * @param userPwd
	 *            购买口令
	 */
	public static ResHceCapecToken doProcessCmdApduTest(Context context,
			String personalInfo_A, String userPwd, String username,
			String password, String appkey, long timestamp, String sign) {
		// The card serial is fetched here. On a cache miss, fetchDraraRaKey fetches it again.
		ResGetCardSnrBean cardSnr4Hce = getCardSnr4Hce(context, username,
				password, appkey, timestamp, sign);
		if (cardSnr4Hce.getResultCode() != ResGetCardSnrBean.RESULT_SUCCESS) {
			return new ResHceCapecToken(
					10004,
                    cardSnr4Hce.getResultMessage());
		}

		ResHceGetDraraRaKey capecKey = fetchDraraRaKey(context, username, password, appkey, timestamp, sign);
		int resultCode = capecKey.getResultCode();
		if (resultCode != ResHceGetDraraRaKey.RESULT_SUCCESS) {
			return new ResHceCapecToken(resultCode, capecKey.getResultMessage());
		}
		String result;
		try {
			// Four header bytes followed by Le 0x1e, so the native core is asked for a reply of up
			// to 30 bytes.
			byte[] apdu = new byte[] { 0, (byte) 0xb0, (byte) 0x95, 0, 0x1e };
			// Arguments are passed by position: the key's D and E values fill the userAccount and
			// userID slots, T3 fills cepc3, and the time difference is subtracted from the current
			// time inside doProcessCmdApdu; PIN and phone number are null, keyIndex and input mode
			// are 0.
			byte[] processCmdApdu = CapecHceCoreUtil.doProcessCmdApdu(apdu,
					cardSnr4Hce.getCardSnr(), personalInfo_A, userPwd, (byte) 0, 0, null, null, capecKey.getD(),
					capecKey.getE(), capecKey.getT3(), capecKey.getTimeDiff());
			result = Hex.encodeHexString(processCmdApdu);
			// A non-success APDU status is mapped to the same 10004 error as an exception.
			if(StringUtils.isBlank(result) || !ApduResponseUtil.isSuccess(processCmdApdu)){
				return  new ResHceCapecToken(
                        10004, "抱歉，服务开小差了~");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return  new ResHceCapecToken(10004,
                    "抱歉，服务开小差了~");
		}

		// On success the key's own result code and message are reused, with the hex-encoded reply
		// as the token.
		return new ResHceCapecToken(capecKey.getResultCode(),
                capecKey.getResultMessage(), result);
	}

	/**
	 * 从服务器获得卡片唯一标识，用于调用processCmdApdu方法处理APDU指令
	 */
	public static ResGetCardSnrBean getCardSnr4Hce(Context context,
			String username, String password, String appkey, long timestamp,
			String sign) {
		HceCoreUtil hceCoreUtil = getInstance(context, username, password,
				appkey, String.valueOf(timestamp), sign);
		return hceCoreUtil.getCardSnr4Hce();
	}

	/**
	 * 计算动态令牌方法
	 */
	public static ResHceCapecToken getToken(Context context, String username,
			String password, String appkey, long timestamp, String sign) {
	    ResGetCardSnrBean cardSnr4Hce = getCardSnr4Hce(context, username,
	            password, appkey, timestamp, sign);
	    if (cardSnr4Hce.getResultCode() != ResGetCardSnrBean.RESULT_SUCCESS) {
	        return new ResHceCapecToken(
	                10004,
	                cardSnr4Hce.getResultMessage());
	    }
	    
		ResHceGetDraraRaKey capecKey = fetchDraraRaKey(context, username,
				password, appkey, timestamp, sign);
		int resultCode = capecKey.getResultCode();
		if (resultCode != ResHceGetDraraRaKey.RESULT_SUCCESS) {
			return new ResHceCapecToken(capecKey.getResultCode(),
                    capecKey.getResultMessage());
		}
		String token;
		try {
			// D, E and the card serial arrive as hex strings and are decoded to bytes; a malformed
			// string throws and ends up as a null token. doGenerateTOTP subtracts the time
			// difference from the current milliseconds and asks the native core for 6 digits.
			token = CapecHceCoreUtil.doGenerateTOTP(
					Hex.decodeHexString(capecKey.getD()), Hex.decodeHexString(capecKey
							.getE()), Hex.decodeHexString(cardSnr4Hce.getCardSnr()),
					capecKey.getT3(), capecKey.getTimeDiff());
		} catch (Exception e) {
			e.printStackTrace();
			token = null;
		}

		// A null or blank token, including one left by the catch above, yields code 10004.
		if (StringUtils.isBlank(token)) {
			return new ResHceCapecToken(
					10004, "抱歉，服务开小差了~");
		} else {
			return new ResHceCapecToken(capecKey.getResultCode(),
                    capecKey.getResultMessage(), token);
		}
	}

	/**
	 * 设置默认HCE支付应用程序，若当前不是默认支付服务则请求用户更改
	 */
	public static boolean setDefaultPaymentCategory(Activity activity) {
		boolean ret = false;
		if (checkSupport4Hce(activity)) {
			int apiLevel = android.os.Build.VERSION.SDK_INT;
			// The null check only matters for reading; a null activity already made
			// checkSupport4Hce return false.
			if (activity != null && (apiLevel >= 19)) {
				NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
				if (nfcAdapter != null && nfcAdapter.isEnabled()) {
					CardEmulation cardEmulation = CardEmulation
							.getInstance(nfcAdapter);
					ComponentName cn = new ComponentName(activity,
							CapecHostApduService.class.getCanonicalName());
					// If the service is already the payment default, no prompt is shown.
					if (!cardEmulation.isDefaultServiceForCategory(cn,
							CardEmulation.CATEGORY_PAYMENT)) {
						Intent intent = new Intent(
								CardEmulation.ACTION_CHANGE_DEFAULT);
						intent.putExtra(CardEmulation.EXTRA_CATEGORY,
								CardEmulation.CATEGORY_PAYMENT);
						intent.putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT,
								cn);
						// Request code 0 is used for the user's answer; the user's choice is not
						// awaited.
						activity.startActivityForResult(intent, 0);
					}
					// True means the device could take the service as default, not that it is the
					// default: it is also set right after the change prompt has been launched.
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * 虚拟卡用户操作
	 */
	public static CommonDataResp virtualCardUser(Context context,
			String username, String password, String appkey, long timestamp,
			String sign, String bankNo, String name, String idNumber,
			VirtualCardUserStatus status) {
		HceCoreUtil hceCoreUtil = getInstance(context, username, password,
				appkey, String.valueOf(timestamp), sign);
		// The virtual card user request goes through the shared instance, which now carries this
		// call's credentials.
		return hceCoreUtil.virtualCardUser(bankNo, name, idNumber, status);
	}
}
