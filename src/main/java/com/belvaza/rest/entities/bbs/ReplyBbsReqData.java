/*
 * Builds a BBS_REPLY_SAVE body directly, using the endpoint and {service, token, data} layout that
 * BbsServiceRequest uses, without extending it. Each setter only stores a value; nothing is
 * validated.
 */
package com.belvaza.rest.entities.bbs;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.rest.entities.AbstractRequestData;

/**
 * 回复帖子的一条回复（BBS_REPLY_SAVE）：{shareId, replyId, replySubId（0为回复一级回复）, content}
 */
public class ReplyBbsReqData extends AbstractRequestData {
    private long shareId;
    private long replyId;
    /**
     * Stays 0 unless setReplySubId is called, which aims the reply at the first-level reply
     * replyId.
     */
    private long replySubId;
    private String content;

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public void setReplySubId(long replySubId) {
        this.replySubId = replySubId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getRequestMethod() {
        return "campus/servicenew.action";
    }

    @Override
    public String toJsonString() {
        JSONObject data = new JSONObject();
        data.put("shareId", shareId);
        data.put("replyId", replyId);
        data.put("replySubId", replySubId);
        data.put("content", content);
        JSONObject json = new JSONObject();
        json.put("service", "BBS_REPLY_SAVE");
        // Fetched when serializing, not when the object is built.
        json.put("token", BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).getToken());
        json.put("data", data);
        return json.toJSONString();
    }
}
