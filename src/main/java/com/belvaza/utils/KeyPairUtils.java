/*
 * Generates a new 1024-bit RSA key pair on each generateKeys call and hands out its halves as
 * Base64 text. generateKeys stores the two Key objects in a map under private names. getPublicKey
 * and getPrivateKey must receive that same map; each casts its entry back to Key and passes it to
 * encode.
 */
package com.belvaza.utils;

import android.util.Base64;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成客户端RSA密钥对，公钥和私钥以Base64文本取出
 */
public class KeyPairUtils {

    public static final String KEY_ALGORITHM = "RSA";

    private static final String PUBLIC_KEY = "RSAPublicKey";
    private static final String PRIVATE_KEY = "RSAPrivateKey";

    private static final int KEY_SIZE = 1024;

    public static Map<String, Object> generateKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        generator.initialize(KEY_SIZE);
        KeyPair keyPair = generator.generateKeyPair();
        Map<String, Object> keyMap = new HashMap<String, Object>(2);
        keyMap.put(PUBLIC_KEY, keyPair.getPublic());
        keyMap.put(PRIVATE_KEY, keyPair.getPrivate());
        return keyMap;
    }

    /**
     * X.509编码的公钥，Base64
     */
    public static String getPublicKey(Map<String, Object> keyMap) {
        return encode((Key) keyMap.get(PUBLIC_KEY));
    }

    /**
     * PKCS#8编码的私钥，Base64
     */
    public static String getPrivateKey(Map<String, Object> keyMap) {
        return encode((Key) keyMap.get(PRIVATE_KEY));
    }

    private static String encode(Key key) {
        // NO_WRAP yields a single line with no line breaks, however long the key encoding is.
        return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }
}
