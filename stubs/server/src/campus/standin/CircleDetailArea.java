/*
 * Stand-in for the maker's server (campus app): the circle's topic detail, replies, likes,
 * reports, user pages and follows (portal paths), and the reply details (servicenew.action).
 *
 * rrt-quanzi/topic/detail/{id}        -> {success, message:{ID, HTMC, HTTLE, CONTENT, CJSJ, RELEASEATSHOW,
 *                                       QZID, QZMC, TTOLI (circle name), REALNAME, USERNAME, AVATAR, GRADE,
 *                                       FM (views), LLS and REPNUM (replies), ZANS and FAVNUM (likes),
 *                                       ZAN (likers' names, absent without likes), relaPhotos, HTPLX,
 *                                       HTPLXTWO}, userInfo:[likers]}; each call counts a view.
 * rrt-quanzi/topic/get/{id}/favour    -> {success, message:[{HTID, USERID, USERNAME, REALNAME}]}
 * rrt-quanzi/topic/addFavour {htid}   adds the caller to the topic's "likes" (once).
 * DELETE rrt-quanzi/topic/{id}/remove removes the caller's own topic, its replies and its images.
 * rrt-quanzi/topic/image/{id}         -> the posted image's "data:" text from "topicImages", sent as its bytes.
 * rrt-quanzi/topic/report/types       -> {success, message: the "reportTypes" [{KEY, VALUE}]}
 * rrt-quanzi/topic/report/save {htid, type, content} stores a report in "reports".
 * rrt-quanzi/topic/ofuser/{userId} {page, rows} -> the user's topics, newest first, as
 *                                       {ID, HTMC, CONTENT, CJSJ, QZID, QZMC, CJR, REALNAME, LLS, PLSS, ZAN, HASZAN}.
 * rrt-quanzi/reply/get {htid, page, rows} -> the topic's replies (replyid ""), newest first:
 *                                       {success, rows:[{HTPLID, USERNAME, REALNAME, CONTENT, CJSJ,
 *                                       ZANFLAG "1"/"2" (caller liked or not), ZANNUM, PLCOUNT}], remaining}
 *                                       (without page/rows: all of them).
 * rrt-quanzi/reply/save {content, htid} stores a reply in "replies"; DELETE rrt-quanzi/reply/save/{id}
 *                                       removes the caller's own reply and its sub-replies.
 * rrt-quanzi/replyOpt/save {czlx "2" like / "1" cancel, htplid} changes the reply's "likes".
 * rrt-portal/mobile/others/index/info {username} -> {success, followed, user:{id, username, realname, yhxb, yhxtx}}.
 * rrt-portal/mobile/rule/number {userid} -> {success, message:{fmnum (followers), ifnum (following)}}.
 * rrt-portal/mobile/rule/user/follows {userid1} / followed {userid2} {page, rows} -> whom userid1
 *                                       follows / who follows userid2, as PAGE of users.
 * rrt-role/rule/follow/add {userId} and rrt-role/rule/delete {userid2}: the caller follows / unfollows.
 * BBS_SUB_REPLY_LIST {currPage, pageSize, shareId, replayId, lastId} -> BbsSubReplayListResult
 *                                       {currPage, rows:[{id, userId, name, replyName, content, createTime}]},
 *                                       oldest first, only ids above lastId when lastId > 0.
 * BBS_DELETE {type:"reply", shareId, id} removes the caller's own reply of that topic and its sub-replies.
 *
 * State: "topics" and "replies" (shared with CircleArea and MessageArea; replies may carry
 * "likes":[user ids]), "follows" [{from, to}] (user ids), "reportTypes" [{KEY, VALUE}],
 * "reports" [{id, htid, type, content, userId, cjsj}], "userProfiles" [{userId, gender, avatar}].
 */
package campus.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CircleDetailArea implements Area {

    @Override
    public void register(Router router) {
        router.portal("rrt-quanzi/topic/detail/", this::detail);
        router.portal("rrt-quanzi/topic/get/", this::favour);
        router.portal("rrt-quanzi/topic/addFavour", this::addFavour);
        router.portal("rrt-quanzi/topic/", this::removeTopic);
        router.portal("rrt-quanzi/topic/image/", this::image);
        router.portal("rrt-quanzi/topic/report/types", this::reportTypes);
        router.portal("rrt-quanzi/topic/report/save", this::report);
        router.portal("rrt-quanzi/topic/ofuser/", this::userTopics);
        router.portal("rrt-quanzi/reply/get", this::replies);
        router.portal("rrt-quanzi/reply/save", this::saveOrDeleteReply);
        router.portal("rrt-quanzi/replyOpt/save", this::replyOption);
        router.portal("rrt-portal/mobile/others/index/info", this::otherUser);
        router.portal("rrt-portal/mobile/rule/number", this::followNumbers);
        router.portal("rrt-portal/mobile/rule/user/follows", this::follows);
        router.portal("rrt-portal/mobile/rule/user/followed", this::followed);
        router.portal("rrt-role/rule/follow/add", this::follow);
        router.portal("rrt-role/rule/delete", this::unfollow);
        router.service("BBS_SUB_REPLY_LIST", this::subReplies);
        router.service("BBS_DELETE", this::delete);
    }

    String detail(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        synchronized (request.state) {
            JSONObject topic = request.state.findOne("topics", "id", lastSegment(request.path));
            if (topic == null) {
                return CircleArea.failure("话题不存在");
            }
            topic.put("lls", topic.getIntValue("lls") + 1);
            JSONObject author = request.state.userById(topic.get("authorId"));
            JSONObject circle = request.state.findOne("circles", "ID", topic.getString("qzid"));
            int replyCount = topLevelReplies(request.state, topic.getString("id")).size();
            JSONArray likers = likers(request.state, topic);
            JSONObject message = new JSONObject(true);
            message.put("ID", topic.getString("id"));
            message.put("HTMC", topic.getString("htmc"));
            message.put("HTTLE", topic.getString("htmc"));
            message.put("CONTENT", topic.getString("content"));
            message.put("CJSJ", topic.getString("cjsj"));
            message.put("RELEASEATSHOW", topic.getString("cjsj"));
            message.put("TYPE", topic.getString("type"));
            message.put("QZID", topic.getString("qzid"));
            message.put("QZMC", circle == null ? "" : circle.getString("QZMC"));
            message.put("TTOLI", circle == null ? "" : circle.getString("QZMC"));
            message.put("CJR", topic.getString("authorId"));
            message.put("REALNAME", realName(author));
            message.put("USERNAME", author == null ? "" : author.getString("userName"));
            message.put("AVATAR", avatar(request.state, topic.get("authorId")));
            message.put("GRADE", "1");
            message.put("FM", String.valueOf(topic.getIntValue("lls")));
            message.put("LLS", replyCount);
            message.put("REPNUM", replyCount);
            message.put("ZANS", String.valueOf(likers.size()));
            message.put("FAVNUM", String.valueOf(likers.size()));
            if (!likers.isEmpty()) {
                List<String> names = new ArrayList<>();
                for (Object liker : likers) {
                    names.add(((JSONObject) liker).getString("REALNAME"));
                }
                message.put("ZAN", String.join(",", names));
            }
            JSONArray photos = new JSONArray();
            JSONArray images = topic.getJSONArray("images");
            for (int i = 0; images != null && i < images.size(); i++) {
                photos.add("rrt-quanzi/topic/image/" + images.getString(i));
            }
            message.put("relaPhotos", photos);
            message.put("HTPLX", "");
            message.put("HTPLXTWO", "");
            JSONObject result = new JSONObject(true);
            result.put("success", true);
            result.put("message", message);
            result.put("userInfo", likers);
            return result.toJSONString();
        }
    }

    String favour(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        String[] parts = request.path.split("/");
        synchronized (request.state) {
            JSONObject topic = parts.length >= 5 && "favour".equals(parts[4])
                    ? request.state.findOne("topics", "id", parts[3]) : null;
            if (topic == null) {
                return CircleArea.failure("话题不存在");
            }
            JSONObject result = new JSONObject(true);
            result.put("success", true);
            result.put("message", likers(request.state, topic));
            return result.toJSONString();
        }
    }

    String addFavour(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        synchronized (request.state) {
            JSONObject topic = request.state.findOne("topics", "id", request.param("htid", ""));
            if (topic == null) {
                return CircleArea.failure("话题不存在");
            }
            JSONArray likes = CircleArea.likes(topic);
            if (!likes.contains(request.user.get("id"))) {
                likes.add(request.user.get("id"));
            }
            return ok();
        }
    }

    String removeTopic(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        String[] parts = request.path.split("/");
        if (parts.length != 4 || !"remove".equals(parts[3]) || !"DELETE".equals(request.method)) {
            return CircleArea.failure("无此接口");
        }
        synchronized (request.state) {
            JSONObject topic = request.state.findOne("topics", "id", parts[2]);
            if (topic == null) {
                return CircleArea.failure("话题不存在");
            }
            if (!topic.getString("authorId").equals(request.user.getString("id"))) {
                return CircleArea.failure("只能删除自己的话题");
            }
            request.state.list("topics").remove(topic);
            request.state.list("replies").removeAll(request.state.find("replies", "htid", topic.getString("id")));
            request.state.list("topicImages").removeIf(image -> topic.getJSONArray("images").contains(((JSONObject) image).getString("id")));
            return ok();
        }
    }

    String image(Request request) {
        synchronized (request.state) {
            JSONObject image = request.state.findOne("topicImages", "id", lastSegment(request.path));
            return image == null ? CircleArea.failure("图片不存在") : image.getString("data");
        }
    }

    String reportTypes(Request request) {
        JSONObject result = new JSONObject(true);
        result.put("success", true);
        synchronized (request.state) {
            result.put("message", request.state.list("reportTypes"));
        }
        return result.toJSONString();
    }

    String report(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        synchronized (request.state) {
            if (request.state.findOne("topics", "id", request.param("htid", "")) == null) {
                return CircleArea.failure("话题不存在");
            }
            if (request.state.findOne("reportTypes", "KEY", request.param("type", "")) == null) {
                return CircleArea.failure("请选择举报类型");
            }
            JSONObject report = new JSONObject(true);
            report.put("id", request.state.list("reports").size() + 1);
            report.put("htid", request.param("htid", ""));
            report.put("type", request.param("type", ""));
            report.put("content", request.param("content", ""));
            report.put("userId", request.user.get("id"));
            report.put("cjsj", now());
            request.state.list("reports").add(report);
            return ok();
        }
    }

    String userTopics(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        List<JSONObject> records = new ArrayList<>();
        synchronized (request.state) {
            String userId = lastSegment(request.path);
            for (JSONObject topic : CircleArea.newestFirst(request.state)) {
                if (!topic.getString("authorId").equals(userId)) {
                    continue;
                }
                JSONObject circle = request.state.findOne("circles", "ID", topic.getString("qzid"));
                JSONObject record = new JSONObject(true);
                record.put("ID", topic.getString("id"));
                record.put("HTMC", topic.getString("htmc"));
                record.put("CONTENT", topic.getString("content"));
                record.put("CJSJ", topic.getString("cjsj"));
                record.put("QZID", topic.getString("qzid"));
                record.put("QZMC", circle == null ? "" : circle.getString("QZMC"));
                record.put("CJR", userId);
                record.put("REALNAME", realName(request.state.userById(userId)));
                record.put("LLS", topic.getIntValue("lls"));
                record.put("PLSS", CircleArea.replies(request.state, topic).size());
                record.put("ZAN", CircleArea.likes(topic).size());
                record.put("HASZAN", String.valueOf(CircleArea.likes(topic).contains(request.user.get("id"))));
                records.add(record);
            }
        }
        return CircleArea.page(request, records);
    }

    String replies(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        synchronized (request.state) {
            List<JSONObject> replies = topLevelReplies(request.state, request.param("htid", ""));
            replies.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("id")).reversed());
            int page = Math.max(1, Integer.parseInt(request.param("page", "1")));
            int rows = Integer.parseInt(request.param("rows", String.valueOf(Math.max(1, replies.size()))));
            int first = Math.min((page - 1) * rows, replies.size());
            int end = Math.min(first + rows, replies.size());
            JSONArray items = new JSONArray();
            for (JSONObject reply : replies.subList(first, end)) {
                JSONObject author = request.state.userById(reply.get("cjr"));
                JSONObject row = new JSONObject(true);
                row.put("HTPLID", reply.getString("id"));
                row.put("USERNAME", author == null ? "" : author.getString("userName"));
                row.put("REALNAME", realName(author));
                row.put("CONTENT", reply.getString("content"));
                row.put("CJSJ", reply.getString("cjsj"));
                row.put("ZANFLAG", replyLikes(reply).contains(request.user.getString("id")) ? "1" : "2");
                row.put("ZANNUM", replyLikes(reply).size());
                row.put("PLCOUNT", request.state.find("replies", "replyid", reply.getString("id")).size());
                items.add(row);
            }
            JSONObject result = new JSONObject(true);
            result.put("success", true);
            result.put("rows", items);
            result.put("remaining", replies.size() - end);
            return result.toJSONString();
        }
    }

    String saveOrDeleteReply(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        synchronized (request.state) {
            if ("DELETE".equals(request.method)) {
                JSONObject reply = request.state.findOne("replies", "id", lastSegment(request.path));
                if (reply == null) {
                    return CircleArea.failure("评论不存在");
                }
                if (!reply.getString("cjr").equals(request.user.getString("id"))) {
                    return CircleArea.failure("只能删除自己的评论");
                }
                removeReply(request.state, reply);
                return ok();
            }
            String content = request.param("content", "").trim();
            if (content.isEmpty()) {
                return CircleArea.failure("评论内容不能为空");
            }
            JSONObject topic = request.state.findOne("topics", "id", request.param("htid", ""));
            if (topic == null) {
                return CircleArea.failure("话题不存在");
            }
            JSONObject reply = newReply(request.state, topic.getString("id"), request.user.getString("id"), content);
            reply.put("replyid", "");
            reply.put("replyuserid", "");
            request.state.list("replies").add(reply);
            return ok();
        }
    }

    String replyOption(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        synchronized (request.state) {
            JSONObject reply = request.state.findOne("replies", "id", request.param("htplid", ""));
            if (reply == null) {
                return CircleArea.failure("评论不存在");
            }
            JSONArray likes = replyLikes(reply);
            String me = request.user.getString("id");
            likes.remove(me);
            if ("2".equals(request.param("czlx", ""))) {
                likes.add(me);
            }
            return ok();
        }
    }

    String otherUser(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        synchronized (request.state) {
            JSONObject user = request.state.userByName(request.param("username", ""));
            if (user == null) {
                return CircleArea.failure("用户不存在");
            }
            JSONObject result = new JSONObject(true);
            result.put("success", true);
            result.put("followed", findFollow(request.state, request.user.get("id"), user.get("id")) != null);
            result.put("user", userEntity(request.state, user));
            result.put("loginuser", userEntity(request.state, request.user));
            return result.toJSONString();
        }
    }

    String followNumbers(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        String userId = request.param("userid", "");
        JSONObject message = new JSONObject(true);
        synchronized (request.state) {
            message.put("fmnum", request.state.find("follows", "to", userId).size());
            message.put("ifnum", request.state.find("follows", "from", userId).size());
        }
        JSONObject result = new JSONObject(true);
        result.put("success", true);
        result.put("message", message);
        return result.toJSONString();
    }

    String follows(Request request) {
        return followList(request, "from", request.param("userid1", ""), "to");
    }

    String followed(Request request) {
        return followList(request, "to", request.param("userid2", ""), "from");
    }

    private String followList(Request request, String key, String userId, String other) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        List<JSONObject> users = new ArrayList<>();
        synchronized (request.state) {
            for (JSONObject follow : request.state.find("follows", key, userId)) {
                JSONObject user = request.state.userById(follow.get(other));
                if (user != null) {
                    users.add(userEntity(request.state, user));
                }
            }
        }
        return CircleArea.page(request, users);
    }

    String follow(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        synchronized (request.state) {
            JSONObject target = request.state.userById(request.param("userId", ""));
            if (target == null) {
                return CircleArea.failure("用户不存在");
            }
            if (target.get("id").equals(request.user.get("id"))) {
                return CircleArea.failure("不能关注自己");
            }
            if (findFollow(request.state, request.user.get("id"), target.get("id")) == null) {
                JSONObject follow = new JSONObject(true);
                follow.put("from", request.user.get("id"));
                follow.put("to", target.get("id"));
                request.state.list("follows").add(follow);
            }
            return ok();
        }
    }

    String unfollow(Request request) {
        if (request.user == null) {
            return CircleArea.notLoggedIn();
        }
        synchronized (request.state) {
            JSONObject follow = findFollow(request.state, request.user.get("id"), request.param("userid2", ""));
            if (follow == null) {
                return CircleArea.failure("尚未关注");
            }
            request.state.list("follows").remove(follow);
            return ok();
        }
    }

    String subReplies(Request request) {
        JSONObject data = request.data();
        int page = Math.max(1, data.getIntValue("currPage"));
        int size = Math.max(1, data.containsKey("pageSize") ? data.getIntValue("pageSize") : 20);
        long lastId = data.getLongValue("lastId");
        JSONArray rows = new JSONArray();
        synchronized (request.state) {
            JSONObject parent = request.state.findOne("replies", "id", data.getString("replayId"));
            if (parent == null || !parent.getString("htid").equals(data.getString("shareId"))) {
                return Reply.fail("404", "回复不存在");
            }
            List<JSONObject> children = request.state.find("replies", "replyid", parent.getString("id"));
            children.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("id")));
            List<JSONObject> listed = new ArrayList<>();
            for (JSONObject child : children) {
                if (lastId <= 0 || child.getLongValue("id") > lastId) {
                    listed.add(child);
                }
            }
            int first = lastId > 0 ? 0 : Math.min((page - 1) * size, listed.size());
            for (JSONObject child : listed.subList(first, Math.min(first + size, listed.size()))) {
                JSONObject item = new JSONObject(true);
                item.put("id", child.getLongValue("id"));
                item.put("userId", child.getLongValue("cjr"));
                item.put("name", realName(request.state.userById(child.get("cjr"))));
                item.put("replyName", child.getString("replyuserid").equals(parent.getString("cjr"))
                        ? "" : realName(request.state.userById(child.get("replyuserid"))));
                item.put("content", child.getString("content"));
                item.put("createTime", child.getString("cjsj"));
                rows.add(item);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("currPage", page);
        result.put("rows", rows);
        return Reply.ok(Reply.typed("com.belvaza.rest.entities.bbs.BbsSubReplayListResult", result));
    }

    String delete(Request request) {
        JSONObject data = request.data();
        if (!"reply".equals(data.getString("type"))) {
            return Reply.fail("400", "不支持的删除类型");
        }
        synchronized (request.state) {
            JSONObject reply = request.state.findOne("replies", "id", data.getString("id"));
            if (reply == null || !reply.getString("htid").equals(data.getString("shareId"))) {
                return Reply.fail("404", "回复不存在");
            }
            if (!reply.getString("cjr").equals(request.user.getString("id"))) {
                return Reply.fail("403", "只能删除自己的回复");
            }
            removeReply(request.state, reply);
            return Reply.ok(new JSONObject());
        }
    }

    /** The reply and, recursively, the replies to it. */
    private static void removeReply(State state, JSONObject reply) {
        for (JSONObject child : state.find("replies", "replyid", reply.getString("id"))) {
            removeReply(state, child);
        }
        state.list("replies").remove(reply);
    }

    private static JSONObject newReply(State state, String topicId, String userId, String content) {
        long id = 0;
        for (Object item : state.list("replies")) {
            id = Math.max(id, ((JSONObject) item).getLongValue("id"));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("id", String.valueOf(id + 1));
        reply.put("htid", topicId);
        reply.put("cjr", userId);
        reply.put("cjsj", now());
        reply.put("content", content);
        reply.put("tllx", "1");
        return reply;
    }

    private static List<JSONObject> topLevelReplies(State state, String topicId) {
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject reply : state.find("replies", "htid", topicId)) {
            if (reply.getString("replyid") == null || reply.getString("replyid").isEmpty()) {
                replies.add(reply);
            }
        }
        return replies;
    }

    /** Reply likes as user ids in text. */
    private static JSONArray replyLikes(JSONObject reply) {
        JSONArray likes = reply.getJSONArray("likes");
        if (likes == null) {
            likes = new JSONArray();
            reply.put("likes", likes);
        }
        return likes;
    }

    private static JSONArray likers(State state, JSONObject topic) {
        JSONArray likers = new JSONArray();
        for (Object userId : CircleArea.likes(topic)) {
            JSONObject user = state.userById(userId);
            JSONObject liker = new JSONObject(true);
            liker.put("HTID", topic.getString("id"));
            liker.put("USERID", String.valueOf(userId));
            liker.put("USERNAME", user == null ? "" : user.getString("userName"));
            liker.put("REALNAME", realName(user));
            likers.add(liker);
        }
        return likers;
    }

    private static JSONObject findFollow(State state, Object from, Object to) {
        for (JSONObject follow : state.find("follows", "from", from)) {
            if (String.valueOf(to).equals(follow.getString("to"))) {
                return follow;
            }
        }
        return null;
    }

    private static JSONObject userEntity(State state, JSONObject user) {
        JSONObject entity = new JSONObject(true);
        entity.put("id", user.getString("id"));
        entity.put("username", user.getString("userName"));
        entity.put("realname", realName(user));
        entity.put("yhxb", gender(state, user.get("id")));
        entity.put("yhxtx", avatar(state, user.get("id")));
        return entity;
    }

    private static String realName(JSONObject user) {
        return user == null ? "" : user.getJSONObject("info").getString("name");
    }

    private static String gender(State state, Object userId) {
        JSONObject profile = state.findOne("userProfiles", "userId", userId);
        return profile == null ? "" : profile.getString("gender");
    }

    private static String avatar(State state, Object userId) {
        JSONObject profile = state.findOne("userProfiles", "userId", userId);
        return profile == null || profile.getString("avatar") == null ? "" : profile.getString("avatar");
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String ok() {
        JSONObject result = new JSONObject(true);
        result.put("success", true);
        return result.toJSONString();
    }
}
