/*
 * Key exchange result holding a session identifier and a key. Both are kept as raw strings, so any
 * Base64 decoding is left to the caller.
 */
package com.belvaza.rest.entities.login;

/**
 * 交换密钥结果：会话号和会话密钥(AES，Base64)
 */
public class ChangeKeyResult {

    private String session;
    private String key;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
