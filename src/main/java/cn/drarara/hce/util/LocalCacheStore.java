/*
 * Wraps one private SharedPreferences file. Finger-vein and key results are stored as fastjson
 * text under keys built as prefix:customerCode:asn and read back into their bean types. Every
 * write uses commit(), so each put or remove blocks until the file is written. A missing or blank
 * entry reads back as null.
 */
package cn.drarara.hce.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.drarara.hce.util.network.res.ResGetFingerInfoBean;
import cn.drarara.hce.util.network.res.ResHceGetDraraRaKey;

import com.alibaba.fastjson.JSON;

/**
 * HCE本地缓存（SharedPreferences）：卡片数据、指静脉信息和会话密钥，后两者按(customerCode, asn)存放
 */
public class LocalCacheStore {
	private final SharedPreferences preferences;

	public LocalCacheStore(Context context) {
		preferences = context.getSharedPreferences("cn.drarara.hce.core.cache", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}

	public ResGetFingerInfoBean getFingerInfo(String customerCode, String asn) {
		// For customerCode A1 and asn 42, the key is finger:A1:42, so each card has its own entry.
		return read("finger:" + customerCode + ":" + asn, ResGetFingerInfoBean.class);
	}

	public void putFingerInfo(String customerCode, String asn, ResGetFingerInfoBean fingerInfo) {
		putString("finger:" + customerCode + ":" + asn, JSON.toJSONString(fingerInfo));
	}

	public ResHceGetDraraRaKey getDraraRaKey(String customerCode, String asn) {
		return read("key:" + customerCode + ":" + asn, ResHceGetDraraRaKey.class);
	}

	/** 与getDraraRaKey同一缓存（HceCoreUtil以username存customerCode、timestamp存asn） */
	public ResHceGetDraraRaKey getCachedKey(String username, String timestamp) {
		return getDraraRaKey(username, timestamp);
	}

	public void putDraraRaKey(String customerCode, String asn, ResHceGetDraraRaKey key) {
		putString("key:" + customerCode + ":" + asn, JSON.toJSONString(key));
	}

	private <T> T read(String key, Class<T> cls) {
		String json = getString(key);
		// Blank text is treated as absent. Malformed JSON is not caught here, so the fastjson
		// exception reaches the caller.
		return StringUtils.isBlank(json) ? null : JSON.parseObject(json, cls);
	}
}
