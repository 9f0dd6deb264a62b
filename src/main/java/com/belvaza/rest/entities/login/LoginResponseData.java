/*
 * Turns the login reply's data string into a LoginUserResult with fastjson; fields the reply lacks
 * keep their Java defaults of null, false or 0.
 */
package com.belvaza.rest.entities.login;

import com.alibaba.fastjson.JSON;
import com.belvaza.rest.entities.AbstractResponseData;

public class LoginResponseData extends AbstractResponseData<LoginUserResult> {

    @Override
    protected LoginUserResult translateToObject(String data) {
        return JSON.parseObject(data, LoginUserResult.class);
    }
}
