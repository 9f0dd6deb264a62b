/*
 * Stand-in for the maker's server (campus app): key exchange, login and push tags.
 *
 * campus/changekey.action (clear)   {key: client RSA public key} -> a new session and AES key,
 *                                   the whole answer encrypted to that public key.
 * campus/login.action (coded)       LoginReqData_Hekeda {type, userName, pwd, time, flag, key, token}:
 *                                   flag and key = md5(time + salt) must match the data file's "app";
 *                                   type "1" checks userName (a user name or mobile)/pwd and issues a fresh token,
 *                                   type "3" checks the token. data = LoginUserResult.
 * USER_PUSH_TAGS (servicenew.action) -> {alias, tags} of the token's user.
 */
package campus.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class LoginArea implements Area {

    static final String LOGIN_USER_RESULT = "com.belvaza.rest.entities.login.LoginUserResult";

    @Override
    public void register(Router router) {
        router.clear("campus/changekey.action", this::changeKey);
        router.coded("campus/login.action", this::login);
        router.service("USER_PUSH_TAGS", this::pushTags);
    }

    String changeKey(Request request) throws Exception {
        String publicKey = request.json().getString("key");
        String sessionKey = Crypto.newSessionKey();
        JSONObject result = new JSONObject(true);
        result.put("session", request.state.newSession(sessionKey));
        result.put("key", sessionKey);
        return Crypto.encryptToPublicKey(publicKey, Reply.ok(result));
    }

    String login(Request request) throws Exception {
        JSONObject json = request.json();
        JSONObject app = request.state.app();
        String time = json.getString("time");
        if (time == null || !app.getString("flag").equals(json.getString("flag"))
                || !Crypto.md5Hex(time + app.getString("salt")).equals(json.getString("key"))) {
            return Reply.fail("403", "签名错误");
        }
        String type = json.getString("type");
        JSONObject user;
        if ("1".equals(type)) {
            user = request.state.userByName(json.getString("userName"));
            if (user == null) {
                user = SignInArea.userByMobile(request.state, json.getString("userName"));
            }
            String pwd = json.containsKey("pwd") ? json.getString("pwd") : json.getString("password");
            if (user == null || !user.getString("password").equals(pwd)) {
                return Reply.fail("1001", "账号或密码错误");
            }
            synchronized (request.state) {
                user.put("token", Crypto.newId());
            }
        } else if ("3".equals(type)) {
            user = request.state.userByToken(json.getString("token"));
            if (user == null) {
                return Reply.fail("401", "登录已失效，请重新登录");
            }
        } else {
            return Reply.fail("1002", "不支持的登录方式：" + type);
        }
        return Reply.ok(Reply.typed(LOGIN_USER_RESULT, loginUser(request.state, user)));
    }

    String pushTags(Request request) {
        JSONObject push = request.user.getJSONObject("push");
        JSONObject result = new JSONObject(true);
        result.put("alias", push == null ? 0 : push.getIntValue("alias"));
        result.put("tags", push == null ? new JSONArray() : push.getJSONArray("tags"));
        return Reply.ok(result);
    }

    /** LoginUserResult's fields: the user's info, its school and its campus cards. */
    static JSONObject loginUser(State state, JSONObject user) {
        synchronized (state) {
            JSONObject result = new JSONObject(true);
            result.putAll(user.getJSONObject("info"));
            result.put("id", user.getLongValue("id"));
            result.put("token", user.getString("token"));
            JSONObject school = state.school(user.get("schoolId"));
            if (school != null) {
                result.put("customId", school.getString("customId"));
                result.put("customName_", school.getString("name"));
            }
            List<JSONObject> cards = state.find("cards", "userId", user.get("id"));
            result.put("bindCard", !cards.isEmpty());
            result.put("moreCard", cards.size() > 1);
            if (!cards.isEmpty()) {
                JSONObject card = cards.get(0);
                for (JSONObject c : cards) {
                    if (c.getBooleanValue("default")) {
                        card = c;
                    }
                }
                result.put("ecardOutid", card.getString("outid"));
                result.put("defaultEcardOutId", card.getString("outid"));
                result.put("defaultEcardAsn", card.getString("asn"));
            }
            return result;
        }
    }
}
