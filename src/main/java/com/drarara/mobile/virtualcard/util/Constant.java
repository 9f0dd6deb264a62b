/*
 * Holds the virtual-card module's fixed settings: preference key names, service and page
 * addresses, two mutable debug switches and fixed test identity values.
 */
package com.drarara.mobile.virtualcard.util;

/**
 * 虚拟卡模块的常量：本地配置键、服务地址、调试开关与调试数据
 */
public class Constant {
	/** 开通状态："" 未知（去服务端查询），"0" 未开通，"1" 已开通 */
	public static final String KEY_IS_OPEN = "sdk_virtual_card_is_open";
	/** 是否首次使用（显示用户协议） */
	public static final String KEY_IS_FIRST = "sdk_virtual_card_is_first";

	/** 业务接口（S01006、S06001、S06002） */
	public static final String URL_SERVICE = "https://server.campusapp.example/virtualcard/service.action";
	/**
	 * Base address shared by the three page URLs below, so changing it moves all of them.
	 */
	public static final String VirtualCardH5Server = "https://m.campusapp.example";
	public static final String URL_PAY_RESULT = VirtualCardH5Server + "/vitualcardh5/h5/src/pages/pay-result.html";
	public static final String URL_XIEYI = VirtualCardH5Server + "/vitualcardh5/h5/src/pages/agreement.html";
	public static final String URL_NFC4HCE = VirtualCardH5Server + "/vitualcardh5/h5/src/pages/nfc-phones.html";
	/** 反扫交易结果推送 */
	public static final String URL_PUSH_RESULT = "https://push.campusapp.example/pushserver/result";

	/**
	 * Static and not final, so any code can change these at run time, and every reader then sees
	 * the new value.
	 */
	public static boolean is_debug = false;
	public static boolean is_debug_qr = false;

	/**
	 * test_asn is a long, matching the type of VirtualCardUserInfo.asn.
	 */
	public static final String test_dpcode = "D10001";
	public static final String test_customerid = "EC2019001";
	public static final String test_token = "token-student1";
	public static final String test_customercode = "10001";
	public static final String test_mobile = "13800000001";
	public static final long test_asn = 3000000001L;
}
