/*
 * Stand-in for the maker's server (campus app): the virtual campus card and its HCE backend.
 * State: "virtualCards" (one per user: codes, pay password, open status, card SNR, session key,
 * finger info, the open/close records), "virtualCardMenus", "virtualCardPushes" (pay results a
 * scanning terminal pushes: {subscriber, data:{id, ...}}), "hceLogs".
 *
 * The card is found by the fields the app sends: its user's token and customerid (service.action)
 * or customerCode and asn (hce/); the app has no holder for dpcode, so dpcode is not matched.
 * virtualcard/service.action  form {service, token, dpcode, customerid, ...}:
 *   S01006 {password, type}  verify the pay password -> {_result, _message, resultCode 0|2, message}
 *   S06001                   open status            -> {_code 100, _message, data:{virtualcardstatus}}
 *   S06002 {status}          set the open status    -> {_code 100, _message}
 * vitualcardh5/h5/src/data/vitualcard-menus-data.json (GET) -> {message_, data:[{title, url, type}]}
 * pushserver/result (GET) {subscriber, sessionId} -> the newest push: {code "0", data} or {code "1"}
 * hce/<call> form {username=customerCode, password=dpcode, appkey=mobile, timestamp=asn, sign=token, ...}
 *   -> {resultCode (0 = ok), resultMessage, ...}:
 *   cardsnr -> cardSnr; key {cardSnr} -> d, e, t3, timeDiff (the key's issue time); support {data:{msisdn}}
 *   -> support 1|2; user {bankNo, name, idNumber, status} records it; finger -> SCARDSNR, OUTID,
 *   FINGERCOUNT, FIRSTFINGER, SECONDFINGER; log {p, msg}. cardsnr, key and finger need an opened card.
 */
package campus.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class VirtualCardArea implements Area {

    @Override
    public void register(Router router) {
        router.portal("virtualcard/service.action", this::service);
        router.portal("vitualcardh5/h5/src/data/vitualcard-menus-data.json", this::menus);
        router.portal("pushserver/result", this::pushResult);
        router.portal("hce/", this::hce);
    }

    String service(Request request) {
        String code = request.param("service", "");
        JSONObject user = request.state.userByToken(request.param("token", null));
        JSONObject card = user == null ? null : request.state.findOne("virtualCards", "userId", user.get("id"));
        JSONObject answer = new JSONObject(true);
        if (card == null || !card.getString("customerid").equals(request.param("customerid", ""))) {
            String message = user == null ? "请重新登录" : "未找到校园卡";
            answer.put("_result", false);
            answer.put("_code", user == null ? 401 : 404);
            answer.put("_message", message);
            return answer.toJSONString();
        }
        synchronized (request.state) {
            switch (code) {
                case "S01006":
                    boolean right = card.getString("payPassword").equals(request.param("password", ""));
                    answer.put("_result", true);
                    answer.put("_message", "");
                    answer.put("resultCode", right ? 0 : 2);
                    answer.put("message", right ? "密码验证成功" : "支付密码错误");
                    break;
                case "S06001":
                    JSONObject data = new JSONObject(true);
                    data.put("virtualcardstatus", card.getString("virtualcardstatus"));
                    answer.put("_code", 100);
                    answer.put("_message", "");
                    answer.put("data", data);
                    break;
                case "S06002":
                    String status = request.param("status", "");
                    card.put("virtualcardstatus", status);
                    answer.put("_code", 100);
                    answer.put("_message", "1".equals(status) ? "虚拟卡已开通" : "虚拟卡已暂停使用");
                    break;
                default:
                    answer.put("_result", false);
                    answer.put("_code", 404);
                    answer.put("_message", "未知服务：" + code);
            }
        }
        return answer.toJSONString();
    }

    String menus(Request request) {
        JSONObject answer = new JSONObject(true);
        answer.put("message_", "");
        answer.put("data", request.state.list("virtualCardMenus"));
        return answer.toJSONString();
    }

    String pushResult(Request request) {
        JSONObject user = request.state.userByToken(request.param("sessionId", null));
        JSONObject newest = null;
        if (user != null) {
            for (JSONObject push : request.state.find("virtualCardPushes", "subscriber", request.param("subscriber", ""))) {
                newest = push;
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("code", newest == null ? "1" : "0");
        answer.put("data", newest == null ? null : newest.getJSONObject("data"));
        return answer.toJSONString();
    }

    String hce(Request request) {
        String call = request.path.substring(request.path.indexOf("hce/") + 4);
        JSONObject user = request.state.userByToken(request.param("sign", null));
        JSONObject card = user == null ? null : request.state.findOne("virtualCards", "userId", user.get("id"));
        if (card == null || !card.getString("customerCode").equals(request.param("username", ""))
                || !card.getString("asn").equals(request.param("timestamp", ""))) {
            return result(10002, "身份校验失败");
        }
        synchronized (request.state) {
            boolean open = "1".equals(card.getString("virtualcardstatus"));
            JSONObject answer = JSON.parseObject(result(0, ""));
            switch (call) {
                case "cardsnr":
                    if (!open) {
                        return result(10005, "虚拟卡未开通");
                    }
                    answer.put("cardSnr", card.getString("cardSnr"));
                    break;
                case "key":
                    if (!open) {
                        return result(10005, "虚拟卡未开通");
                    }
                    if (!card.getString("cardSnr").equals(request.param("cardSnr", ""))) {
                        return result(10003, "卡片标识不符");
                    }
                    answer.put("d", card.getString("keyD"));
                    answer.put("e", card.getString("keyE"));
                    answer.put("t3", card.getFloatValue("t3"));
                    answer.put("timeDiff", card.getLongValue("keyTime"));
                    break;
                case "finger":
                    if (!open) {
                        return result(10005, "虚拟卡未开通");
                    }
                    answer.put("SCARDSNR", card.getString("cardSnr"));
                    answer.put("OUTID", card.getString("outid"));
                    answer.put("FINGERCOUNT", card.getIntValue("fingerCount"));
                    answer.put("FIRSTFINGER", card.getString("firstFinger"));
                    answer.put("SECONDFINGER", card.getString("secondFinger"));
                    break;
                case "support":
                    JSONObject body = JSON.parseObject(request.param("data", "{}"));
                    boolean supported = card.getString("mobile").equals(body.getString("msisdn")) && card.getBooleanValue("hceSupport");
                    answer.put("support", supported ? 1 : 2);
                    break;
                case "user":
                    JSONObject record = new JSONObject(true);
                    record.put("status", request.param("status", ""));
                    record.put("bankNo", request.param("bankNo", ""));
                    record.put("name", request.param("name", ""));
                    record.put("idNumber", request.param("idNumber", ""));
                    JSONArray records = card.getJSONArray("records");
                    if (records == null) {
                        records = new JSONArray();
                        card.put("records", records);
                    }
                    records.add(record);
                    break;
                case "log":
                    JSONObject log = new JSONObject(true);
                    log.put("customerCode", card.getString("customerCode"));
                    log.put("p", request.param("p", ""));
                    log.put("msg", request.param("msg", ""));
                    request.state.list("hceLogs").add(log);
                    break;
                default:
                    return result(10004, "未知接口：" + call);
            }
            return answer.toJSONString();
        }
    }

    static String result(int code, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("resultCode", code);
        answer.put("resultMessage", message);
        return answer.toJSONString();
    }
}
