/*
 * Stand-in for the maker's server (campus app): the "my" tab (portal paths and services).
 *
 * rrt-portal/mobile/user/curr/info -> the caller as Login_User_Info_Hekeda:
 *     {success, fmnum (fans), ifnum (follows), message:{userid, username, name, realname, yhxb,
 *     yhsjh, yhemail, yhxtx, yhdtx, bjmc, yxmc}, deptInfo:{deptname}, zoneInfo:{kjnc, kjms}}.
 *     kjnc/kjms/yhsjh are the user's info.nickname/persionSignature/mobile; the rest is from
 *     "profiles" [{userId, yhxb, yhemail, bjmc, yxmc, yhxtx}].
 *
 * State: "users", "profiles", "follows" [{userId, followId}] (who follows whom).
 */
package campus.standin;

import com.alibaba.fastjson.JSONObject;

public class MyArea implements Area {

    @Override
    public void register(Router router) {
        router.portal("rrt-portal/mobile/user/curr/info", this::currentUser);
    }

    String currentUser(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        synchronized (request.state) {
            JSONObject info = request.user.getJSONObject("info");
            JSONObject profile = profile(request.state, request.user);
            JSONObject message = new JSONObject(true);
            message.put("userid", request.user.getString("id"));
            message.put("username", request.user.getString("userName"));
            message.put("name", info.getString("name"));
            message.put("realname", info.getString("name"));
            message.put("yhsjh", info.getString("mobile"));
            for (String key : new String[] {"yhxb", "yhemail", "yhxtx", "bjmc", "yxmc"}) {
                message.put(key, profile.getString(key));
            }
            message.put("yhdtx", profile.getString("yhxtx"));
            JSONObject zone = new JSONObject(true);
            zone.put("kjnc", info.getString("nickname"));
            zone.put("kjms", info.getString("persionSignature"));
            JSONObject dept = new JSONObject(true);
            dept.put("deptname", profile.getString("yxmc"));
            JSONObject result = new JSONObject(true);
            result.put("success", true);
            result.put("fmnum", request.state.find("follows", "followId", request.user.get("id")).size());
            result.put("ifnum", request.state.find("follows", "userId", request.user.get("id")).size());
            result.put("message", message);
            result.put("deptInfo", dept);
            result.put("zoneInfo", zone);
            return result.toJSONString();
        }
    }

    static JSONObject profile(State state, JSONObject user) {
        JSONObject profile = state.findOne("profiles", "userId", user.get("id"));
        if (profile == null) {
            profile = new JSONObject(true);
            profile.put("userId", user.get("id"));
            state.list("profiles").add(profile);
        }
        return profile;
    }
}
