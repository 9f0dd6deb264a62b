/*
 * Stand-in for the maker's server (campus app): the server's in-memory state.
 * Seeded from one JSON data file (see stubs/server/data.json); every answer is built from it,
 * and calls that change something change it here. Areas keep their own collections in the
 * same JSON shape: read them with list(name), add new top-level arrays to the data file.
 */
package campus.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class State {

    private final JSONObject data;

    /** session id -> AES session key (Base64) */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    public State(JSONObject data) {
        this.data = data;
    }

    public static State load(String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        return new State(JSON.parseObject(text));
    }

    /** The "app" section: the login sign's flag and salt. */
    public synchronized JSONObject app() {
        return data.getJSONObject("app");
    }

    /** A top-level array of the data file, created empty when absent. */
    public synchronized JSONArray list(String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    /** Items of a top-level array whose field equals value (compared as text). */
    public synchronized List<JSONObject> find(String name, String field, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : list(name)) {
            JSONObject object = (JSONObject) item;
            if (value != null && String.valueOf(value).equals(object.getString(field))) {
                found.add(object);
            }
        }
        return found;
    }

    public synchronized JSONObject findOne(String name, String field, Object value) {
        List<JSONObject> found = find(name, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public JSONObject userByName(String userName) {
        return findOne("users", "userName", userName);
    }

    public JSONObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : findOne("users", "token", token);
    }

    public JSONObject userById(Object id) {
        return findOne("users", "id", id);
    }

    public JSONObject school(Object id) {
        return findOne("schools", "id", id);
    }

    public String newSession(String sessionKey) {
        String session = Crypto.newId();
        sessions.put(session, sessionKey);
        return session;
    }

    /** The session key, or null for an unknown session. */
    public String sessionKey(String session) {
        return session == null ? null : sessions.get(session);
    }
}
