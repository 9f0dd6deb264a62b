/*
 * An immutable like or unlike for one post, sent as BBS_LIKE; new BbsLikeRequest(42, 0) withdraws
 * the like on post 42.
 */
package com.belvaza.rest.entities.bbs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 点赞/取消点赞：{bbsId, like: 1赞 0取消}
 */
public class BbsLikeRequest extends BbsServiceRequest {

    private final long bbsId;
    private final int like;

    public BbsLikeRequest(long bbsId, int like) {
        this.bbsId = bbsId;
        this.like = like;
    }

    @Override
    protected String getService() {
        return "BBS_LIKE";
    }

    @Override
    protected JSON getData() {
        JSONObject data = new JSONObject();
        data.put("bbsId", bbsId);
        data.put("like", like);
        return data;
    }
}
