/*
 * Stand-in for the maker's server (campus app): the home page and the campus card.
 *
 * Services of servicenew.action (the caller by the envelope's token):
 *   INDEX_INFO           -> IndexInfoResult: the user's school and its "homeIndexes" entry
 *                           (banners, recommended positions, sub-apps, talents).
 *   S01004               -> LoginEcardInfoResult {outid, name, balance} of the default card.
 *   ECARD_BIND           {userName, stuNo, password}: checked against "ecardAccounts" of the
 *                           user's school; on success the card joins "cards" for the user.
 *   ECARD_MY_CARDS       -> GetMyCardAndOtherCardInfoResult {cards:[Card_Modle]}; id = place in "cards" + 1.
 *   ECARD_SERVICE_CHECK  {schoolCustomerId} -> {fen}: 1 when listed in "ecardServiceDown".
 *   ECARD_RECHARGE_TIP   -> RechargeTipResult of the school ("ecardTips").
 *   ECARD_THIRD_CHARGE   {opfare} -> ThirdWayOrderInfo {orderNo, amount, notifyUrl}; the order is
 *                           kept unpaid in "ecardOrders" until the payment gateway calls notifyUrl.
 *   ECARD_CHARGE         {money, cardId, payway} -> ThirdWayOrderInfo: a top-up through a pay way,
 *                           kept unpaid like ECARD_THIRD_CHARGE's until notifyUrl is called.
 *   ECARD_NFC_LK         {count}: a subsidy claim, recorded in "ecardClaims".
 *   STUDENT_BIND         {stuNo}: must be the user's userSn; sets the user's bindStu.
 * Portal path (the payment gateway's notice):
 *   pay/notify           orderNo: an unpaid order becomes paid and its card's balance rises.
 */
package campus.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

public class EcardArea implements Area {

    static final String NOTIFY_URL = "https://pay.campusapp.example/pay/notify";

    @Override
    public void register(Router router) {
        router.service("INDEX_INFO", this::index);
        router.service("S01004", this::ecardInfo);
        router.service("ECARD_BIND", this::bind);
        router.service("ECARD_MY_CARDS", this::myCards);
        router.service("ECARD_SERVICE_CHECK", this::serviceCheck);
        router.service("ECARD_RECHARGE_TIP", this::rechargeTip);
        router.service("ECARD_THIRD_CHARGE", this::thirdCharge);
        router.service("ECARD_CHARGE", this::charge);
        router.service("ECARD_NFC_LK", this::nfcClaim);
        router.service("STUDENT_BIND", this::studentBind);
        router.portal("pay/notify", this::payNotify);
    }

    String index(Request request) {
        State state = request.state;
        synchronized (state) {
            JSONObject school = state.school(request.user.get("schoolId"));
            JSONObject index = state.findOne("homeIndexes", "schoolId", request.user.get("schoolId"));
            JSONObject result = new JSONObject(true);
            JSONObject schoolInfo = new JSONObject();
            schoolInfo.put("name", school == null ? "" : school.getString("name"));
            result.put("schoolInfo", schoolInfo);
            for (String key : new String[]{"bannerInfo", "recommendPosiInfo", "subApps", "talentInfo"}) {
                result.put(key, index == null ? new JSONArray() : index.getJSONArray(key));
            }
            return Reply.ok(Reply.typed("com.belvaza.rest.entities.index.IndexInfoResult", result));
        }
    }

    String ecardInfo(Request request) {
        synchronized (request.state) {
            JSONObject card = defaultCard(request.state, request.user);
            if (card == null) {
                return Reply.fail("2001", "您还没有绑定校园卡");
            }
            JSONObject result = new JSONObject(true);
            result.put("outid", card.getString("outid"));
            result.put("name", card.getString("name"));
            result.put("balance", card.getString("balance"));
            return Reply.ok(Reply.typed("com.belvaza.rest.entities.ecard.LoginEcardInfoResult", result));
        }
    }

    String bind(Request request) {
        JSONObject data = request.data();
        State state = request.state;
        synchronized (state) {
            JSONObject account = null;
            for (JSONObject a : state.find("ecardAccounts", "schoolId", request.user.get("schoolId"))) {
                if (a.getString("outid").equals(data.getString("stuNo")) || a.getString("stuNo").equals(data.getString("stuNo"))) {
                    account = a;
                }
            }
            if (account == null) {
                return Reply.fail("2002", "学号或校园卡卡号不存在");
            }
            if (!account.getString("name").equals(data.getString("userName"))) {
                return Reply.fail("2003", "姓名与校园卡不符");
            }
            if (!account.getString("password").equals(data.getString("password"))) {
                return Reply.fail("2004", "校园卡密码错误");
            }
            JSONObject bound = state.findOne("cards", "outid", account.getString("outid"));
            if (bound != null && !bound.getString("userId").equals(request.user.getString("id"))) {
                return Reply.fail("2005", "该校园卡已被其他用户绑定");
            }
            if (bound == null) {
                JSONObject card = new JSONObject(true);
                card.put("outid", account.getString("outid"));
                card.put("asn", account.getString("asn"));
                card.put("userId", request.user.get("id"));
                card.put("schoolId", account.get("schoolId"));
                card.put("name", account.getString("name"));
                card.put("balance", account.getString("balance"));
                card.put("ecardCustomerid", account.getString("ecardCustomerid"));
                card.put("default", state.find("cards", "userId", request.user.get("id")).isEmpty());
                state.list("cards").add(card);
            }
            return Reply.ok(new JSONObject());
        }
    }

    String myCards(Request request) {
        State state = request.state;
        synchronized (state) {
            JSONArray cards = new JSONArray();
            JSONArray all = state.list("cards");
            for (int i = 0; i < all.size(); i++) {
                JSONObject card = all.getJSONObject(i);
                if (!card.getString("userId").equals(request.user.getString("id"))) {
                    continue;
                }
                JSONObject school = state.school(card.get("schoolId"));
                JSONObject model = new JSONObject(true);
                model.put("id", i + 1);
                model.put("name", card.getString("name"));
                model.put("outid", card.getString("outid"));
                model.put("defalut", card.getBooleanValue("default"));
                model.put("cardImagePath", "");
                model.put("cardName", "校园卡");
                model.put("ecardCustomerid", card.getString("ecardCustomerid"));
                model.put("haveThirdPay", request.user.getJSONObject("info").getBooleanValue("haveThirdPay"));
                model.put("cashDesk", false);
                model.put("type", "1");
                model.put("schoolCustomerId", school.getIntValue("customId"));
                model.put("schoolName", school.getString("name"));
                cards.add(model);
            }
            JSONObject result = new JSONObject();
            result.put("cards", cards);
            return Reply.ok(Reply.typed("com.belvaza.ecard.model.GetMyCardAndOtherCardInfoResult", result));
        }
    }

    String serviceCheck(Request request) {
        JSONObject result = new JSONObject();
        result.put("fen", request.state.findOne("ecardServiceDown", "schoolCustomerId",
                request.data().getString("schoolCustomerId")) == null ? 0 : 1);
        return Reply.ok(Reply.typed("com.belvaza.rest.entities.ecard.EcardServiceCheckResult", result));
    }

    String rechargeTip(Request request) {
        JSONObject tip = request.state.findOne("ecardTips", "schoolId", request.user.get("schoolId"));
        if (tip == null) {
            return Reply.fail("2006", "暂无温馨提示");
        }
        JSONObject result = new JSONObject(true);
        result.put("contentSimple", tip.getString("contentSimple"));
        result.put("content", tip.getString("content"));
        result.put("toUrl", tip.getString("toUrl"));
        return Reply.ok(Reply.typed("com.belvaza.ecard.model.RechargeTipResult", result));
    }

    String thirdCharge(Request request) {
        BigDecimal amount = amount(request.data().getString("opfare"));
        if (amount == null) {
            return Reply.fail("2007", "充值金额有误");
        }
        synchronized (request.state) {
            JSONObject card = defaultCard(request.state, request.user);
            if (card == null) {
                return Reply.fail("2001", "您还没有绑定校园卡");
            }
            return orderInfo(newOrder(request.state, request.user, card, amount, "third", "unpaid"));
        }
    }

    /** The unpaid order as the ThirdWayOrderInfo that the app hands to a pay way. */
    private static String orderInfo(JSONObject order) {
        JSONObject result = new JSONObject(true);
        result.put("orderNo", order.getString("orderNo"));
        result.put("amount", order.getString("amount"));
        result.put("notifyUrl", NOTIFY_URL);
        return Reply.ok(Reply.typed("com.belvaza.rest.entities.ecard.ThirdWayOrderInfo", result));
    }

    String charge(Request request) {
        JSONObject data = request.data();
        BigDecimal amount = amount(data.getString("money"));
        if (amount == null) {
            return Reply.fail("2007", "充值金额有误");
        }
        synchronized (request.state) {
            JSONArray all = request.state.list("cards");
            int index = data.getIntValue("cardId") - 1;
            JSONObject card = index >= 0 && index < all.size() ? all.getJSONObject(index) : null;
            if (card == null || !card.getString("userId").equals(request.user.getString("id"))) {
                return Reply.fail("2008", "校园卡不存在");
            }
            return orderInfo(newOrder(request.state, request.user, card, amount, data.getString("payway"), "unpaid"));
        }
    }

    String payNotify(Request request) {
        synchronized (request.state) {
            JSONObject order = request.state.findOne("ecardOrders", "orderNo", request.param("orderNo", null));
            if (order == null) {
                return "fail: no such order";
            }
            if ("unpaid".equals(order.getString("status"))) {
                JSONObject card = request.state.findOne("cards", "outid", order.getString("outid"));
                card.put("balance", new BigDecimal(card.getString("balance"))
                        .add(new BigDecimal(order.getString("amount"))).setScale(2).toPlainString());
                order.put("status", "paid");
            }
            return "success";
        }
    }

    String nfcClaim(Request request) {
        int count = request.data().getIntValue("count");
        if (count <= 0) {
            return Reply.fail("2009", "没有待领的款项");
        }
        synchronized (request.state) {
            JSONObject claim = new JSONObject(true);
            claim.put("userId", request.user.get("id"));
            claim.put("count", count);
            request.state.list("ecardClaims").add(claim);
        }
        JSONObject result = new JSONObject();
        result.put("count", count);
        return Reply.ok(result);
    }

    String studentBind(Request request) {
        synchronized (request.state) {
            JSONObject info = request.user.getJSONObject("info");
            if (!info.getString("userSn").equals(request.data().getString("stuNo"))) {
                return Reply.fail("2010", "学号与您的信息不符");
            }
            info.put("bindStu", true);
            return Reply.ok(new JSONObject());
        }
    }

    /** The user's default card (the first when none is marked), or null. */
    static JSONObject defaultCard(State state, JSONObject user) {
        List<JSONObject> cards = state.find("cards", "userId", user.get("id"));
        for (JSONObject card : cards) {
            if (card.getBooleanValue("default")) {
                return card;
            }
        }
        return cards.isEmpty() ? null : cards.get(0);
    }

    private static JSONObject newOrder(State state, JSONObject user, JSONObject card, BigDecimal amount,
                                       String way, String status) {
        JSONObject order = new JSONObject(true);
        order.put("orderNo", Crypto.newId());
        order.put("userId", user.get("id"));
        order.put("outid", card.getString("outid"));
        order.put("amount", amount.toPlainString());
        order.put("way", way);
        order.put("status", status);
        state.list("ecardOrders").add(order);
        return order;
    }

    /** A positive amount with at most two decimals, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text).setScale(2);
            return amount.signum() > 0 ? amount : null;
        } catch (Exception e) {
            return null;
        }
    }
}
