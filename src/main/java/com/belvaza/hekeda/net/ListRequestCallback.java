/*
 * Adds an end-of-list signal to the typed callback. After the usual onSuccess it checks the parsed
 * response envelope, and if this was the final page it also calls onAnymore with the same result.
 */
package com.belvaza.hekeda.net;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * 分页列表的回调：onSuccess之后，没有更多页时再调用onAnymore。
 * 没有更多页：应答的remaining不大于0，或message中page不小于pageTotal。
 */
public abstract class ListRequestCallback<T> extends RequestCallback<T> {

    public ListRequestCallback() {
    }

    public ListRequestCallback(Context context, boolean showProgress) {
        super(context, showProgress);
    }

    public void onAnymore(T result) {
    }

    @Override
    void deliver(T result, JSONObject json) {
        onSuccess(result);
        if (json != null && isLastPage(json)) {
            onAnymore(result);
        }
    }

    private static boolean isLastPage(JSONObject json) {
        // When present, remaining decides on its own: remaining 5 keeps paging even if
        // message.page has reached pageTotal.
        if (json.containsKey("remaining")) {
            return json.getIntValue("remaining") <= 0;
        }
        JSONObject message = json.get("message") instanceof JSONObject ? json.getJSONObject("message") : null;
        // A missing page reads as 0; {"page":3,"pageTotal":3} ends the list, while a message
        // without pageTotal, or a non-object message, does not.
        return message != null && message.containsKey("pageTotal")
                && message.getIntValue("page") >= message.getIntValue("pageTotal");
    }
}
