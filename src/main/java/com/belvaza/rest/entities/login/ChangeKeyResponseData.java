/*
 * Turns the key exchange reply's data string into a ChangeKeyResult with fastjson, matching JSON
 * keys to fields by name.
 */
package com.belvaza.rest.entities.login;

import com.alibaba.fastjson.JSON;
import com.belvaza.rest.entities.AbstractResponseData;

public class ChangeKeyResponseData extends AbstractResponseData<ChangeKeyResult> {

    @Override
    protected ChangeKeyResult translateToObject(String data) {
        return JSON.parseObject(data, ChangeKeyResult.class);
    }
}
