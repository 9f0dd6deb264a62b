/*
 * Sends USER_PERFECT_INFO through BbsServiceRequest with the two profile strings as set; neither
 * is checked, and an unset one is null.
 */
package com.belvaza.rest.entities.bbs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 完善资料：{nickname, gender}
 */
public class PerfertUesrInfoReqData extends BbsServiceRequest {

    private String nickname;
    private String gender;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    protected String getService() {
        return "USER_PERFECT_INFO";
    }

    @Override
    protected JSON getData() {
        JSONObject data = new JSONObject();
        data.put("nickname", nickname);
        data.put("gender", gender);
        return data;
    }
}
