/*
 * Stand-in for the maker's server (campus app): the response envelope the app's RemoteAccessor
 * parses: {"status":true|false,"message":"...","code":"...","data":<json>}.
 * Where a screen casts the result to a typed class, put "@type":"<class name>" in data.
 */
package campus.standin;

import com.alibaba.fastjson.JSONObject;

public final class Reply {

    private Reply() {
    }

    public static String ok(Object data) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("status", true);
        envelope.put("message", "");
        envelope.put("code", "0");
        envelope.put("data", data);
        return envelope.toJSONString();
    }

    public static String fail(String code, String message) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("status", false);
        envelope.put("message", message);
        envelope.put("code", code);
        return envelope.toJSONString();
    }

    /** A copy of object with "@type" first, so fastjson on the app side builds that class. */
    public static JSONObject typed(String className, JSONObject object) {
        JSONObject typed = new JSONObject(true);
        typed.put("@type", className);
        typed.putAll(object);
        return typed;
    }
}
