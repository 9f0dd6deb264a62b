/*
 * Stand-in for the maker's server (campus app): one call as an endpoint sees it.
 */
package campus.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class Request {

    /** Path without the leading "/", e.g. "campus/login.action" or "rrt-quanzi/group/mine". */
    public final String path;
    /** GET, POST, DELETE ... */
    public final String method;
    /** The body after the session codec (plain for the key exchange and the portal paths). */
    public final String body;
    /** Query and form parameters (portal paths). */
    public final Map<String, String> params;
    /** The caller: by the envelope's token (servicenew.action) or the "token" header (portal paths); may be null. */
    public final JSONObject user;
    public final State state;

    Request(String path, String method, String body, Map<String, String> params, JSONObject user, State state) {
        this.path = path;
        this.method = method;
        this.body = body;
        this.params = params;
        this.user = user;
        this.state = state;
    }

    /** The body as a JSON object. */
    public JSONObject json() {
        return body == null || body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
    }

    /** For servicenew.action: the envelope's "data" object (never null). */
    public JSONObject data() {
        JSONObject data = json().getJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }
}
