/*
 * Asks for the school list with a fixed empty JSON object as the body, because this request takes
 * no parameters.
 */
package com.belvaza.rest.entities.login;

import com.belvaza.rest.entities.AbstractRequestData;

/**
 * 注册时的学校列表请求
 */
public class SchoolListReqData extends AbstractRequestData {

    @Override
    public String getRequestMethod() {
        return "campus/schools.action";
    }

    @Override
    public String toJsonString() {
        return "{}";
    }
}
