/*
 * Encrypts outgoing text and decrypts replies with the session key. Both methods read the key and
 * session number from the ApplicationPreference bean on every call, so a newly stored key takes
 * effect at once. encode draws a new random IV per message, so the same text gives different
 * output each time, and wraps the result in JSON. decode takes the bare Base64 reply, uses its
 * first 16 bytes as the IV and decrypts the rest.
 */
package com.belvaza.utils;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.Codec;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 会话编解码器：交换密钥后使用。请求报文为{session, data}，data是用会话密钥
 * （AES/CBC/PKCS5Padding，16字节随机IV在密文前，Base64）加密的原报文；应答是同样加密的文本。
 * 会话号和密钥取自ApplicationPreference的getMSession()/getAppKey()。
 */
public class SessionCodec implements Codec {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public String encode(String text) throws Exception {
        ApplicationPreference preference = getPreference();
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(preference), new IvParameterSpec(iv));
        // Example: 10 UTF-8 bytes pad to one 16-byte block, so data is 32 bytes and its Base64 is
        // 44 characters; 16 bytes of text pad to 32.
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
        byte[] data = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, data, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);

        JSONObject json = new JSONObject();
        json.put("session", preference.getMSession());
        json.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
        return json.toJSONString();
    }

    @Override
    public String decode(String text) throws Exception {
        // trim drops surrounding whitespace, such as a trailing newline, before Base64 decoding.
        byte[] data = Base64.decode(text.trim(), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, getKey(getPreference()), new IvParameterSpec(data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
    }

    private static ApplicationPreference getPreference() {
        return BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
    }

    private static SecretKeySpec getKey(ApplicationPreference preference) {
        // The decoded key length (16, 24 or 32 bytes) selects AES-128, -192 or -256; any other
        // length makes cipher.init throw.
        return new SecretKeySpec(Base64.decode(preference.getAppKey(), Base64.NO_WRAP), "AES");
    }
}
