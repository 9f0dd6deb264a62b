/*
 * Stand-in for the maker's server (campus app): the "my" tab (portal paths and services).
 *
 * rrt-portal/mobile/user/curr/info -> the caller as Login_User_Info_Hekeda:
 *     {success, fmnum (followers), ifnum (following), message:{userid, username, name, realname,
 *     yhxb, yhxtx, yhdtx, yhsjh, yhemail, bjmc, yxmc}, deptInfo:{deptname}, zoneInfo:{kjnc, kjms}}.
 *     kjnc/kjms/yhsjh are the user's info.nickname/persionSignature/mobile; yhxb and yhxtx come
 *     from "userProfiles" {userId, gender, avatar}, yhemail/bjmc/yxmc from "myProfiles".
 * rrt-portal/mobile/user/curr/update {kjnc | kjms | yhsjh | yhemail} changes those fields.
 * rrt-portal/mobile/zone/userphoto {base64 "data:image/...;base64,..."} -> the new avatar
 *     (kept as that text in "userProfiles".avatar): {success, url}.
 * rrt-portal/mobile/rule/followme {page, rows} -> who follows the caller, as PAGE of Fans_Info records
 *     {ID, USERNAME, REALNAME, KJMC, KJMS, YHXB, YHXTX, ISIF ("1" when the caller follows them back)}.
 * USER_UPDATE_PWD {id, originPwd, newPwd} (servicenew.action): the caller's own password, when
 *     originPwd is right -> UpdataPwdInfo {code_, message_, result_, success}.
 * USER_PERFECT_INFO {nickname, gender}: the main screen's nickname dialog; sets info.nickname,
 *     the gender in "userProfiles" and info.checkNickname.
 * APP_UPDATE {appCode, appVersionCode, appType} -> the newest of "appVersions" for appCode
 *     {versionCode, versionName, url, description} ({versionCode: 0} when there is none).
 *
 * State: "users", "userProfiles", "myProfiles" [{userId, yhemail, bjmc, yxmc}], "follows"
 * [{from, to}] (user ids), "appVersions" [{appCode, versionCode, versionName, url, description}].
 */
package campus.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MyArea implements Area {

    @Override
    public void register(Router router) {
        router.portal("rrt-portal/mobile/user/curr/info", this::currentUser);
        router.portal("rrt-portal/mobile/user/curr/update", this::update);
        router.portal("rrt-portal/mobile/zone/userphoto", this::photo);
        router.portal("rrt-portal/mobile/rule/followme", this::fans);
        router.service("USER_UPDATE_PWD", this::password);
        router.service("USER_PERFECT_INFO", this::perfectInfo);
        router.service("APP_UPDATE", this::newestVersion);
    }

    String currentUser(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        synchronized (request.state) {
            Object id = request.user.get("id");
            JSONObject info = request.user.getJSONObject("info");
            JSONObject profile = profile(request.state, "userProfiles", id);
            JSONObject mine = profile(request.state, "myProfiles", id);
            JSONObject message = new JSONObject(true);
            message.put("userid", String.valueOf(id));
            message.put("username", request.user.getString("userName"));
            message.put("name", info.getString("name"));
            message.put("realname", info.getString("name"));
            message.put("yhxb", profile.getString("gender"));
            message.put("yhxtx", profile.getString("avatar"));
            message.put("yhdtx", profile.getString("avatar"));
            message.put("yhsjh", info.getString("mobile"));
            message.put("yhemail", mine.getString("yhemail"));
            message.put("bjmc", mine.getString("bjmc"));
            message.put("yxmc", mine.getString("yxmc"));
            JSONObject zone = new JSONObject(true);
            zone.put("kjnc", info.getString("nickname"));
            zone.put("kjms", info.getString("persionSignature"));
            JSONObject dept = new JSONObject(true);
            dept.put("deptname", mine.getString("yxmc"));
            JSONObject result = new JSONObject(true);
            result.put("success", true);
            result.put("fmnum", request.state.find("follows", "to", id).size());
            result.put("ifnum", request.state.find("follows", "from", id).size());
            result.put("message", message);
            result.put("deptInfo", dept);
            result.put("zoneInfo", zone);
            return result.toJSONString();
        }
    }

    String update(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        synchronized (request.state) {
            JSONObject info = request.user.getJSONObject("info");
            String[][] infoFields = {{"kjnc", "nickname"}, {"kjms", "persionSignature"}, {"yhsjh", "mobile"}};
            for (String[] field : infoFields) {
                if (request.params.containsKey(field[0])) {
                    info.put(field[1], request.params.get(field[0]));
                }
            }
            if (request.params.containsKey("yhemail")) {
                profile(request.state, "myProfiles", request.user.get("id")).put("yhemail", request.params.get("yhemail"));
            }
            return success().toJSONString();
        }
    }

    String photo(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        String base64 = request.param("base64", "");
        if (!base64.startsWith("data:image/") || base64.endsWith(",")) {
            return CircleArea.failure("图片为空");
        }
        synchronized (request.state) {
            profile(request.state, "userProfiles", request.user.get("id")).put("avatar", base64);
        }
        JSONObject result = success();
        result.put("url", base64);
        return result.toJSONString();
    }

    String fans(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        List<JSONObject> records = new ArrayList<>();
        synchronized (request.state) {
            Object me = request.user.get("id");
            for (JSONObject follow : request.state.find("follows", "to", me)) {
                JSONObject fan = request.state.userById(follow.get("from"));
                if (fan == null) {
                    continue;
                }
                JSONObject info = fan.getJSONObject("info");
                JSONObject profile = profile(request.state, "userProfiles", fan.get("id"));
                boolean followsBack = false;
                for (JSONObject mine : request.state.find("follows", "from", me)) {
                    followsBack |= String.valueOf(fan.get("id")).equals(mine.getString("to"));
                }
                JSONObject record = new JSONObject(true);
                record.put("ID", String.valueOf(fan.get("id")));
                record.put("USERNAME", fan.getString("userName"));
                record.put("REALNAME", info.getString("name"));
                record.put("KJMC", info.getString("nickname"));
                record.put("KJMS", info.getString("persionSignature"));
                record.put("YHXB", profile.getString("gender"));
                record.put("YHXTX", profile.getString("avatar"));
                record.put("ISIF", followsBack ? "1" : "0");
                records.add(record);
            }
        }
        return CircleArea.page(request, records);
    }

    String password(Request request) {
        JSONObject data = request.data();
        synchronized (request.state) {
            if (!String.valueOf(request.user.get("id")).equals(data.getString("id"))) {
                return Reply.fail("403", "只能修改自己的密码");
            }
            if (!request.user.getString("password").equals(data.getString("originPwd"))) {
                return Reply.fail("1", "原密码错误");
            }
            request.user.put("password", data.getString("newPwd"));
        }
        JSONObject result = new JSONObject(true);
        result.put("code_", 0);
        result.put("message_", "修改成功");
        result.put("result_", true);
        result.put("success", true);
        return Reply.ok(result);
    }

    String perfectInfo(Request request) {
        JSONObject data = request.data();
        synchronized (request.state) {
            JSONObject info = request.user.getJSONObject("info");
            info.put("nickname", data.getString("nickname"));
            info.put("checkNickname", true);
            profile(request.state, "userProfiles", request.user.get("id")).put("gender", data.getString("gender"));
        }
        return Reply.ok(new JSONObject());
    }

    String newestVersion(Request request) {
        JSONObject newest = new JSONObject(true);
        newest.put("versionCode", 0);
        synchronized (request.state) {
            for (JSONObject version : request.state.find("appVersions", "appCode", request.data().getString("appCode"))) {
                if (version.getIntValue("versionCode") > newest.getIntValue("versionCode")) {
                    newest = version;
                }
            }
        }
        return Reply.ok(newest);
    }

    private static JSONObject success() {
        JSONObject result = new JSONObject(true);
        result.put("success", true);
        return result;
    }

    private static JSONObject profile(State state, String list, Object userId) {
        JSONObject profile = state.findOne(list, "userId", userId);
        if (profile == null) {
            profile = new JSONObject(true);
            profile.put("userId", userId);
            state.list(list).add(profile);
        }
        return profile;
    }
}
