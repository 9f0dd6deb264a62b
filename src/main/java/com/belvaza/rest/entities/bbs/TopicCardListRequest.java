/*
 * Asks for topic cards as BBS_TOPIC_CARDS with no parameters, so data goes out as {}.
 */
package com.belvaza.rest.entities.bbs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 话题卡片列表
 */
public class TopicCardListRequest extends BbsServiceRequest {

    @Override
    protected String getService() {
        return "BBS_TOPIC_CARDS";
    }

    @Override
    protected JSON getData() {
        return new JSONObject();
    }
}
