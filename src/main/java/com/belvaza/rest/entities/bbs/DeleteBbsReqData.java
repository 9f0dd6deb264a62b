/*
 * Builds a BBS_DELETE body directly on AbstractRequestData and reads the token when serializing.
 * shareId and id are primitives, so any left unset go out as 0.
 */
package com.belvaza.rest.entities.bbs;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.rest.entities.AbstractRequestData;

/**
 * 删除（BBS_DELETE）：{type, shareId, id}，type为reply时删除帖子shareId下的回复id
 */
public class DeleteBbsReqData extends AbstractRequestData {

    public enum DeleteType {
        /**
         * The constant's name is sent verbatim, so renaming it changes the wire value.
         */
        reply
    }

    private DeleteType type;
    private long shareId;
    private long id;

    public void setType(DeleteType type) {
        this.type = type;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getRequestMethod() {
        return "campus/servicenew.action";
    }

    @Override
    public String toJsonString() {
        JSONObject data = new JSONObject();
        // With no type set, null is put, and fastjson's default toJSONString leaves null-valued
        // keys out, so the body then has no type key.
        data.put("type", type == null ? null : type.name());
        data.put("shareId", shareId);
        data.put("id", id);
        JSONObject json = new JSONObject();
        json.put("service", "BBS_DELETE");
        json.put("token", BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).getToken());
        json.put("data", data);
        return json.toJSONString();
    }
}
