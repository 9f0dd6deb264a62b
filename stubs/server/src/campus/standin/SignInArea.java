/*
 * Stand-in for the maker's server (campus app): SMS codes, SMS sign-in, registration and the
 * school list.
 *
 * campus/sendsms.action   {mobile} -> a new 6-digit code kept in "smsCodes" (one per mobile).
 * campus/smslogin.action  {mobile, code} -> the user with that mobile, a fresh token; the code is used up.
 * campus/register.action  {customId, mobile, code, password} -> a new user (userName = mobile) in
 *                         that school, signed in; the code is used up.
 * campus/schools.action   -> [{customId, name}].
 */
package campus.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

public class SignInArea implements Area {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Router router) {
        router.coded("campus/sendsms.action", this::sendSms);
        router.coded("campus/smslogin.action", this::smsLogin);
        router.coded("campus/register.action", this::register);
        router.coded("campus/schools.action", this::schools);
    }

    String sendSms(Request request) {
        String mobile = request.json().getString("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Reply.fail("2001", "手机号码格式不正确");
        }
        synchronized (request.state) {
            JSONObject sms = request.state.findOne("smsCodes", "mobile", mobile);
            if (sms == null) {
                sms = new JSONObject(true);
                sms.put("mobile", mobile);
                request.state.list("smsCodes").add(sms);
            }
            sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        }
        return Reply.ok(null);
    }

    String smsLogin(Request request) {
        JSONObject json = request.json();
        synchronized (request.state) {
            if (!useCode(request.state, json.getString("mobile"), json.getString("code"))) {
                return Reply.fail("2002", "验证码错误");
            }
            JSONObject user = userByMobile(request.state, json.getString("mobile"));
            if (user == null) {
                return Reply.fail("2003", "该手机号码未注册");
            }
            user.put("token", Crypto.newId());
            return Reply.ok(Reply.typed(LoginArea.LOGIN_USER_RESULT, LoginArea.loginUser(request.state, user)));
        }
    }

    String register(Request request) {
        JSONObject json = request.json();
        String mobile = json.getString("mobile");
        String password = json.getString("password");
        synchronized (request.state) {
            JSONObject school = request.state.findOne("schools", "customId", json.getString("customId"));
            if (school == null) {
                return Reply.fail("2004", "请选择学校");
            }
            if (password == null || password.length() < 6) {
                return Reply.fail("2005", "密码至少6位");
            }
            if (userByMobile(request.state, mobile) != null || request.state.userByName(mobile) != null) {
                return Reply.fail("2006", "该手机号码已注册");
            }
            if (!useCode(request.state, mobile, json.getString("code"))) {
                return Reply.fail("2002", "验证码错误");
            }
            long id = 0;
            for (Object item : request.state.list("users")) {
                id = Math.max(id, ((JSONObject) item).getLongValue("id"));
            }
            JSONObject info = new JSONObject(true);
            info.put("name", mobile);
            info.put("nickname", mobile);
            info.put("mobile", mobile);
            info.put("bindMobile", true);
            JSONObject user = new JSONObject(true);
            user.put("id", id + 1);
            user.put("userName", mobile);
            user.put("password", password);
            user.put("token", Crypto.newId());
            user.put("schoolId", school.get("id"));
            user.put("info", info);
            request.state.list("users").add(user);
            return Reply.ok(Reply.typed(LoginArea.LOGIN_USER_RESULT, LoginArea.loginUser(request.state, user)));
        }
    }

    String schools(Request request) {
        JSONArray schools = new JSONArray();
        synchronized (request.state) {
            for (Object item : request.state.list("schools")) {
                JSONObject school = new JSONObject(true);
                school.put("customId", ((JSONObject) item).getString("customId"));
                school.put("name", ((JSONObject) item).getString("name"));
                schools.add(school);
            }
        }
        return Reply.ok(schools);
    }

    /** True when code is the one sent to mobile; a matching code is used up. */
    private static boolean useCode(State state, String mobile, String code) {
        JSONObject sms = state.findOne("smsCodes", "mobile", mobile);
        if (sms == null || code == null || !code.equals(sms.getString("code"))) {
            return false;
        }
        state.list("smsCodes").remove(sms);
        return true;
    }

    static JSONObject userByMobile(State state, String mobile) {
        for (Object item : state.list("users")) {
            JSONObject info = ((JSONObject) item).getJSONObject("info");
            if (mobile != null && info != null && mobile.equals(info.getString("mobile"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }
}
