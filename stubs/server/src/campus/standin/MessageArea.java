/*
 * Stand-in for the maker's server (campus app): the message centre and the circle notices
 * (services of campus/servicenew.action).
 *
 * MSG_GROUP        -> MessageListResult {body:[{id, name, typeid, dbtype, unreadNum}]}, unreadNum
 *                     counted from the caller's unread "messages" of that group.
 * MSG_READ_ALL     {} marks all the caller's messages read; {dbtype, typeId} those of one group.
 * MSG_LIST         {dbtype, typeId, lastId, pageSize} -> MessageListNewsResult {pageSize, totalCount,
 *                     rows:[{id, msgId, title, content, createstamp, isRead, url}]}, newest first,
 *                     only ids below lastId when lastId > 0.
 * MSG_READ         {id} marks one of the caller's messages read.
 * SUB_LIST         {typeId} -> MegeListInfoResult {body:[{id, name, issub}]} from "subTopics" and
 *                     the caller's "noticeSubs".
 * SET_NOTICE_SUB   {typeId, tags:"[{\"ADD\":id},{\"CANCEL\":id}]"} changes the caller's "noticeSubs".
 * BBS_NOTICE_LIST  {currPage, pageSize, lastId} -> [BbsNoticeInfo], made from the circle "replies":
 *                     a reply to the caller's topic (type 0) or to the caller's reply (type 1).
 * BBS_REPLY_SAVE   {shareId, replyId, replySubId, content} stores a reply in "replies" (REPLY shape:
 *                     id, htid, cjr, cjsj, content, replyid, replyuserid, tllx).
 */
package campus.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MessageArea implements Area {

    static final String INFO = "com.belvaza.hekeda.message.info.";

    @Override
    public void register(Router router) {
        router.service("MSG_GROUP", this::groups);
        router.service("MSG_READ_ALL", this::readAll);
        router.service("MSG_LIST", this::list);
        router.service("MSG_READ", this::read);
        router.service("SUB_LIST", this::subList);
        router.service("SET_NOTICE_SUB", this::setSubs);
        router.service("BBS_NOTICE_LIST", this::notices);
        router.service("BBS_REPLY_SAVE", this::saveReply);
    }

    /** The caller's messages of one group (all groups when group is null), newest first. */
    private static List<JSONObject> messages(Request request, JSONObject group) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject message : request.state.find("messages", "userId", request.user.get("id"))) {
            if (group == null || (group.getString("typeid").equals(message.getString("typeid"))
                    && group.getString("dbtype").equals(message.getString("dbtype")))) {
                found.add(message);
            }
        }
        found.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("id")).reversed());
        return found;
    }

    private static JSONObject group(Request request, Object typeId, String dbtype) {
        for (JSONObject group : request.state.find("messageGroups", "typeid", typeId)) {
            if (group.getString("dbtype").equals(dbtype)) {
                return group;
            }
        }
        return null;
    }

    String groups(Request request) {
        synchronized (request.state) {
            JSONArray body = new JSONArray();
            for (Object item : request.state.list("messageGroups")) {
                JSONObject row = new JSONObject(true);
                row.putAll((JSONObject) item);
                int unread = 0;
                for (JSONObject message : messages(request, (JSONObject) item)) {
                    if (!message.getBooleanValue("isRead")) {
                        unread++;
                    }
                }
                row.put("unreadNum", unread);
                body.add(row);
            }
            JSONObject result = new JSONObject();
            result.put("body", body);
            return Reply.ok(Reply.typed(INFO + "MessageListResult", result));
        }
    }

    String readAll(Request request) {
        JSONObject data = request.data();
        synchronized (request.state) {
            JSONObject group = null;
            if (data.containsKey("typeId") || data.containsKey("dbtype")) {
                group = group(request, data.getString("typeId"), data.getString("dbtype"));
                if (group == null) {
                    return Reply.fail("404", "没有这个消息分类");
                }
            }
            for (JSONObject message : messages(request, group)) {
                message.put("isRead", true);
            }
        }
        return Reply.ok(new JSONObject());
    }

    String list(Request request) {
        JSONObject data = request.data();
        synchronized (request.state) {
            JSONObject group = group(request, data.getString("typeId"), data.getString("dbtype"));
            if (group == null) {
                return Reply.fail("404", "没有这个消息分类");
            }
            List<JSONObject> all = messages(request, group);
            long lastId = data.getLongValue("lastId");
            int pageSize = Math.max(1, data.getIntValue("pageSize"));
            JSONArray rows = new JSONArray();
            for (JSONObject message : all) {
                if (rows.size() < pageSize && (lastId <= 0 || message.getLongValue("id") < lastId)) {
                    JSONObject row = new JSONObject(true);
                    for (String key : new String[]{"id", "msgId", "title", "content", "createstamp", "isRead", "url"}) {
                        row.put(key, message.get(key));
                    }
                    rows.add(row);
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("pageSize", pageSize);
            result.put("totalCount", all.size());
            result.put("rows", rows);
            return Reply.ok(Reply.typed(INFO + "MessageListNewsResult", result));
        }
    }

    String read(Request request) {
        long id = request.data().getLongValue("id");
        synchronized (request.state) {
            for (JSONObject message : messages(request, null)) {
                if (message.getLongValue("id") == id) {
                    message.put("isRead", true);
                    return Reply.ok(new JSONObject());
                }
            }
        }
        return Reply.fail("404", "没有这条消息");
    }

    private static boolean subscribed(Request request, String topicId) {
        for (JSONObject sub : request.state.find("noticeSubs", "userId", request.user.get("id"))) {
            if (topicId.equals(sub.getString("topicId"))) {
                return true;
            }
        }
        return false;
    }

    String subList(Request request) {
        synchronized (request.state) {
            JSONArray body = new JSONArray();
            for (JSONObject topic : request.state.find("subTopics", "typeId", request.data().get("typeId"))) {
                JSONObject row = new JSONObject(true);
                row.put("id", topic.getString("id"));
                row.put("name", topic.getString("name"));
                row.put("issub", subscribed(request, topic.getString("id")));
                body.add(row);
            }
            JSONObject result = new JSONObject();
            result.put("body", body);
            return Reply.ok(Reply.typed(INFO + "MegeListInfoResult", result));
        }
    }

    String setSubs(Request request) {
        JSONObject data = request.data();
        JSONArray tags = JSON.parseArray(data.getString("tags"));
        synchronized (request.state) {
            List<JSONObject> topics = request.state.find("subTopics", "typeId", data.get("typeId"));
            for (Object item : tags) {
                JSONObject tag = (JSONObject) item;
                boolean add = tag.containsKey("ADD");
                String topicId = add ? tag.getString("ADD") : tag.getString("CANCEL");
                if (topics.stream().noneMatch(t -> t.getString("id").equals(topicId))) {
                    return Reply.fail("404", "没有这个订阅项：" + topicId);
                }
                JSONArray subs = request.state.list("noticeSubs");
                subs.removeIf(s -> ((JSONObject) s).getString("userId").equals(request.user.getString("id"))
                        && ((JSONObject) s).getString("topicId").equals(topicId));
                if (add) {
                    JSONObject sub = new JSONObject(true);
                    sub.put("userId", request.user.get("id"));
                    sub.put("topicId", topicId);
                    subs.add(sub);
                }
            }
        }
        return Reply.ok(new JSONObject());
    }

    private static String userName(State state, String userId) {
        JSONObject user = state.userById(userId);
        return user == null ? "" : user.getJSONObject("info").getString("name");
    }

    String notices(Request request) {
        JSONObject data = request.data();
        String me = request.user.getString("id");
        synchronized (request.state) {
            List<JSONObject> replies = new ArrayList<>();
            for (Object item : request.state.list("replies")) {
                replies.add((JSONObject) item);
            }
            replies.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("id")).reversed());
            long lastId = data.getIntValue("currPage") > 1 ? data.getLongValue("lastId") : 0;
            int pageSize = Math.max(1, data.getIntValue("pageSize"));
            JSONArray notices = new JSONArray();
            for (JSONObject reply : replies) {
                if (notices.size() >= pageSize || me.equals(reply.getString("cjr"))
                        || (lastId > 0 && reply.getLongValue("id") >= lastId)) {
                    continue;
                }
                JSONObject topic = request.state.findOne("topics", "id", reply.getString("htid"));
                JSONObject parent = request.state.findOne("replies", "id", reply.getString("replyid"));
                if (topic == null) {
                    continue;
                }
                JSONObject notice = new JSONObject(true);
                notice.put("id", reply.getLongValue("id"));
                notice.put("content", reply.getString("content"));
                notice.put("time", reply.getString("cjsj"));
                JSONObject share = new JSONObject(true);
                share.put("id", topic.getLongValue("id"));
                share.put("title", topic.getString("htmc"));
                notice.put("share", share);
                if (parent == null && me.equals(topic.getString("authorId"))) {
                    notice.put("type", 0);
                    notice.put("comment", person(request.state, reply));
                } else if (parent != null && (me.equals(reply.getString("replyuserid")) || me.equals(parent.getString("cjr")))) {
                    notice.put("type", 1);
                    notice.put("comment", person(request.state, parent));
                    notice.put("reply", person(request.state, reply));
                } else {
                    continue;
                }
                notices.add(notice);
            }
            return Reply.ok(notices);
        }
    }

    private static JSONObject person(State state, JSONObject reply) {
        JSONObject person = new JSONObject(true);
        person.put("id", reply.getLongValue("id"));
        person.put("name", userName(state, reply.getString("cjr")));
        return person;
    }

    String saveReply(Request request) {
        JSONObject data = request.data();
        String content = data.getString("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail("400", "内容不能为空");
        }
        synchronized (request.state) {
            JSONObject topic = request.state.findOne("topics", "id", data.getString("shareId"));
            JSONObject parent = request.state.findOne("replies", "id", data.getString("replyId"));
            if (topic == null || parent == null || !topic.getString("id").equals(parent.getString("htid"))) {
                return Reply.fail("404", "回复的帖子或回复不存在");
            }
            JSONObject answered = parent;
            if (data.getLongValue("replySubId") != 0) {
                answered = request.state.findOne("replies", "id", data.getString("replySubId"));
                if (answered == null) {
                    return Reply.fail("404", "回复不存在");
                }
            }
            long id = 0;
            for (Object item : request.state.list("replies")) {
                id = Math.max(id, ((JSONObject) item).getLongValue("id"));
            }
            JSONObject reply = new JSONObject(true);
            reply.put("id", String.valueOf(id + 1));
            reply.put("htid", topic.getString("id"));
            reply.put("cjr", request.user.getString("id"));
            reply.put("cjsj", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            reply.put("content", content);
            reply.put("replyid", parent.getString("id"));
            reply.put("replyuserid", answered.getString("cjr"));
            reply.put("tllx", "1");
            request.state.list("replies").add(reply);
            return Reply.ok(new JSONObject());
        }
    }
}
