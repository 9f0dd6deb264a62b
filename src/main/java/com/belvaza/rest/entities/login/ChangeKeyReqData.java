/*
 * Key exchange request: a single key string is sent as {key} to its own action, outside the
 * service envelope, so no token is added.
 */
package com.belvaza.rest.entities.login;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.rest.entities.AbstractRequestData;

/**
 * 交换密钥请求：{key: 客户端RSA公钥(Base64)}
 */
public class ChangeKeyReqData extends AbstractRequestData {

    /**
     * If the key is never set, the body serializes as {}, because null values are omitted.
     */
    private String key;

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getRequestMethod() {
        return "campus/changekey.action";
    }

    @Override
    public String toJsonString() {
        JSONObject json = new JSONObject();
        json.put("key", key);
        return json.toJSONString();
    }
}
