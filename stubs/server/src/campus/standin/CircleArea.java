/*
 * Stand-in for the maker's server (campus app): campus circles (portal paths).
 *
 * rrt-quanzi/group/mine  {page, rows} -> the caller's circles (those whose "members" hold the
 *                        caller's id), paged: {success, message:{page, pageTotal, rows, total, first, record}}.
 * rrt-quanzi/dynamic/group/all {page, rows} -> every topic, newest first, as feed records
 *                        {favourCount, replyCount, hasZan, topic, group, user}.
 * rrt-quanzi/topic/get/m/hot {page, rows} -> every topic ordered by activity (the hot rule:
 *                        views + 3 x likes + 5 x replies, higher first; ties newest first), as
 *                        {topic, zanNum, hasZan, group, userTools:{user}, replyCount:[replies], favourList}.
 * rrt-quanzi/topic/save/more {htmc, content, qzid, type, topicimgs} -> stores a topic (title and
 *                        content required, the circle must exist); topicimgs holds the images as
 *                        comma-separated "data:image/...;base64," texts, kept in "topicImages".
 * BBS_INDEX_LIST (servicenew.action) {currPage, pageSize, type: all|hot|school} -> BbsIndexListResult
 *                        {currPage, rows:[BbsInfoResult]}: all = newest first, hot = the hot rule,
 *                        school = topics by users of the caller's school, newest first.
 * BBS_LIKE {bbsId, like: 1|0} -> adds or removes the caller in the topic's "likes".
 * BBS_TOPIC_CARDS -> TopicCardResult {rows: the "topicCards" array}.
 *
 * State: "topics" [{id (number), htmc, content, qzid, type, authorId, cjsj, lls (views), images:[ids],
 * likes:[user ids]}], "replies" [{id, htid (topic id), cjr (user id), cjsj, content, replyid,
 * replyuserid, tllx}], "topicImages" [{id, data}], "topicCards".
 */
package campus.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CircleArea implements Area {

    @Override
    public void register(Router router) {
        router.portal("rrt-quanzi/group/mine", this::myCircles);
        router.portal("rrt-quanzi/dynamic/group/all", this::feed);
        router.portal("rrt-quanzi/topic/get/m/hot", this::hot);
        router.portal("rrt-quanzi/topic/save/more", this::saveTopic);
        router.service("BBS_INDEX_LIST", this::indexList);
        router.service("BBS_LIKE", this::like);
        router.service("BBS_TOPIC_CARDS", this::topicCards);
    }

    String feed(Request request) {
        if (request.user == null) {
            return notLoggedIn();
        }
        List<JSONObject> records = new ArrayList<>();
        synchronized (request.state) {
            for (JSONObject topic : newestFirst(request.state)) {
                JSONObject record = new JSONObject(true);
                record.put("favourCount", String.valueOf(likes(topic).size()));
                record.put("replyCount", String.valueOf(replies(request.state, topic).size()));
                record.put("hasZan", likes(topic).contains(request.user.get("id")));
                record.put("topic", topicEntity(topic));
                record.put("group", groupEntity(request.state, topic));
                record.put("user", userEntity(request.state, topic));
                records.add(record);
            }
        }
        return page(request, records);
    }

    String hot(Request request) {
        if (request.user == null) {
            return notLoggedIn();
        }
        List<JSONObject> records = new ArrayList<>();
        synchronized (request.state) {
            for (JSONObject topic : hottestFirst(request.state)) {
                JSONObject record = new JSONObject(true);
                record.put("topic", topicEntity(topic));
                record.put("zanNum", likes(topic).size());
                record.put("hasZan", likes(topic).contains(request.user.get("id")));
                record.put("group", groupEntity(request.state, topic));
                JSONObject userTools = new JSONObject(true);
                userTools.put("user", userEntity(request.state, topic));
                record.put("userTools", userTools);
                JSONArray replyCount = new JSONArray();
                for (Object item : replies(request.state, topic)) {
                    JSONObject reply = (JSONObject) item;
                    JSONObject entity = new JSONObject(true);
                    entity.put("id", reply.getString("id"));
                    entity.put("htid", topic.getString("id"));
                    entity.put("cjr", reply.getString("cjr"));
                    entity.put("cjsj", reply.getString("cjsj"));
                    entity.put("content", reply.getString("content"));
                    replyCount.add(entity);
                }
                record.put("replyCount", replyCount);
                JSONArray favourList = new JSONArray();
                for (Object userId : likes(topic)) {
                    JSONObject favour = new JSONObject(true);
                    favour.put("czr", String.valueOf(userId));
                    favour.put("htid", topic.getString("id"));
                    favourList.add(favour);
                }
                record.put("favourList", favourList);
                records.add(record);
            }
        }
        return page(request, records);
    }

    String saveTopic(Request request) {
        if (request.user == null) {
            return notLoggedIn();
        }
        String title = request.param("htmc", "").trim();
        String content = request.param("content", "").trim();
        if (title.isEmpty() || content.isEmpty()) {
            return failure("标题和内容不能为空");
        }
        synchronized (request.state) {
            if (request.state.findOne("circles", "ID", request.param("qzid", "")) == null) {
                return failure("请选择圈子");
            }
            long id = 1000;
            for (Object item : request.state.list("topics")) {
                id = Math.max(id, ((JSONObject) item).getLongValue("id"));
            }
            id++;
            JSONArray images = new JSONArray();
            for (String image : request.param("topicimgs", "").split(",(?=data:)")) {
                if (!image.trim().isEmpty()) {
                    JSONObject stored = new JSONObject(true);
                    stored.put("id", id + "-" + (images.size() + 1));
                    stored.put("data", image);
                    request.state.list("topicImages").add(stored);
                    images.add(stored.getString("id"));
                }
            }
            JSONObject topic = new JSONObject(true);
            topic.put("id", id);
            topic.put("htmc", title);
            topic.put("content", content);
            topic.put("qzid", request.param("qzid", ""));
            topic.put("type", request.param("type", "1"));
            topic.put("authorId", request.user.get("id"));
            topic.put("cjsj", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            topic.put("lls", 0);
            topic.put("images", images);
            topic.put("likes", new JSONArray());
            request.state.list("topics").add(topic);
            JSONObject result = new JSONObject(true);
            result.put("success", true);
            result.put("id", String.valueOf(id));
            return result.toJSONString();
        }
    }

    String indexList(Request request) {
        JSONObject data = request.data();
        int page = Math.max(1, data.getIntValue("currPage"));
        int size = Math.max(1, data.containsKey("pageSize") ? data.getIntValue("pageSize") : 20);
        String type = data.getString("type");
        JSONArray rows = new JSONArray();
        synchronized (request.state) {
            List<JSONObject> topics = "hot".equals(type) ? hottestFirst(request.state) : newestFirst(request.state);
            List<JSONObject> listed = new ArrayList<>();
            for (JSONObject topic : topics) {
                JSONObject author = request.state.userById(topic.get("authorId"));
                if (!"school".equals(type) || (author != null
                        && author.getString("schoolId").equals(request.user.getString("schoolId")))) {
                    listed.add(topic);
                }
            }
            for (JSONObject topic : listed.subList(Math.min((page - 1) * size, listed.size()),
                    Math.min(page * size, listed.size()))) {
                rows.add(bbsInfo(request.state, topic, request.user));
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("currPage", page);
        result.put("rows", rows);
        return Reply.ok(Reply.typed("com.belvaza.rest.entities.bbs.BbsIndexListResult", result));
    }

    String like(Request request) {
        JSONObject data = request.data();
        synchronized (request.state) {
            JSONObject topic = request.state.findOne("topics", "id", data.getString("bbsId"));
            if (topic == null) {
                return Reply.fail("404", "帖子不存在");
            }
            Object userId = request.user.get("id");
            likes(topic).remove(userId);
            if (data.getIntValue("like") == 1) {
                likes(topic).add(userId);
            }
            JSONObject result = new JSONObject(true);
            result.put("bbsId", topic.getLongValue("id"));
            result.put("isLike", likes(topic).contains(userId) ? 1 : 0);
            result.put("likeCount", likes(topic).size());
            return Reply.ok(result);
        }
    }

    String topicCards(Request request) {
        JSONObject result = new JSONObject(true);
        synchronized (request.state) {
            result.put("rows", request.state.list("topicCards"));
        }
        return Reply.ok(Reply.typed("com.belvaza.bbs.model.TopicCardResult", result));
    }

    /** BbsInfoResult of the classmate lists. */
    static JSONObject bbsInfo(State state, JSONObject topic, JSONObject caller) {
        JSONObject author = state.userById(topic.get("authorId"));
        JSONObject info = new JSONObject(true);
        info.put("id", topic.getLongValue("id"));
        info.put("userId", topic.getLongValue("authorId"));
        info.put("nickname", author == null ? "" : author.getJSONObject("info").getString("name"));
        info.put("content", topic.getString("htmc") + "\n" + topic.getString("content"));
        info.put("createTime", topic.getString("cjsj"));
        info.put("isLike", likes(topic).contains(caller.get("id")) ? 1 : 0);
        info.put("likeCount", likes(topic).size());
        info.put("shareCount", 0);
        JSONArray likeRows = new JSONArray();
        for (Object userId : likes(topic)) {
            JSONObject liker = state.userById(userId);
            JSONObject item = new JSONObject(true);
            item.put("userId", userId);
            item.put("customAvatar", liker == null ? "" : liker.getJSONObject("info").getString("customAvatar"));
            item.put("icon", liker == null ? "" : liker.getJSONObject("info").getString("customPicPath"));
            likeRows.add(item);
        }
        JSONObject likeList = new JSONObject(true);
        likeList.put("total", likeRows.size());
        likeList.put("rows", likeRows);
        info.put("likeList", likeList);
        return info;
    }

    static List<JSONObject> newestFirst(State state) {
        List<JSONObject> topics = new ArrayList<>();
        for (Object item : state.list("topics")) {
            topics.add((JSONObject) item);
        }
        topics.sort((a, b) -> b.getString("cjsj").compareTo(a.getString("cjsj")) != 0
                ? b.getString("cjsj").compareTo(a.getString("cjsj"))
                : Long.compare(b.getLongValue("id"), a.getLongValue("id")));
        return topics;
    }

    /** The hot rule: views + 3 x likes + 5 x replies, higher first; ties newest first. */
    static List<JSONObject> hottestFirst(State state) {
        List<JSONObject> topics = newestFirst(state);
        topics.sort((a, b) -> Integer.compare(heat(state, b), heat(state, a)));
        return topics;
    }

    static int heat(State state, JSONObject topic) {
        return topic.getIntValue("lls") + 3 * likes(topic).size() + 5 * replies(state, topic).size();
    }

    static JSONArray likes(JSONObject topic) {
        JSONArray likes = topic.getJSONArray("likes");
        if (likes == null) {
            likes = new JSONArray();
            topic.put("likes", likes);
        }
        return likes;
    }

    /** The topic's replies: the "replies" items whose htid is the topic's id. */
    static List<JSONObject> replies(State state, JSONObject topic) {
        return state.find("replies", "htid", topic.getString("id"));
    }

    static JSONObject topicEntity(JSONObject topic) {
        JSONObject entity = new JSONObject(true);
        entity.put("id", topic.getString("id"));
        entity.put("type", topic.getString("type"));
        entity.put("qzid", topic.getString("qzid"));
        entity.put("htmc", topic.getString("htmc"));
        entity.put("content", topic.getString("content"));
        entity.put("cjr", topic.getString("authorId"));
        entity.put("cjsj", topic.getString("cjsj"));
        entity.put("lls", topic.getIntValue("lls"));
        JSONArray paths = new JSONArray();
        JSONArray images = topic.getJSONArray("images");
        for (int i = 0; images != null && i < images.size(); i++) {
            paths.add("rrt-quanzi/topic/image/" + images.getString(i));
        }
        entity.put("imagesource", String.join(",", paths.toJavaList(String.class)));
        entity.put("topicimgsarray", paths.toJSONString());
        return entity;
    }

    static JSONObject groupEntity(State state, JSONObject topic) {
        JSONObject circle = state.findOne("circles", "ID", topic.getString("qzid"));
        JSONObject group = new JSONObject(true);
        group.put("id", topic.getString("qzid"));
        group.put("qzmc", circle == null ? "" : circle.getString("QZMC"));
        group.put("qzms", circle == null ? "" : circle.getString("QZMS"));
        return group;
    }

    static JSONObject userEntity(State state, JSONObject topic) {
        JSONObject author = state.userById(topic.get("authorId"));
        JSONObject user = new JSONObject(true);
        user.put("id", topic.getString("authorId"));
        user.put("username", author == null ? "" : author.getString("userName"));
        user.put("realname", author == null ? "" : author.getJSONObject("info").getString("name"));
        return user;
    }

    String myCircles(Request request) {
        if (request.user == null) {
            return notLoggedIn();
        }
        List<JSONObject> mine = new ArrayList<>();
        synchronized (request.state) {
            for (Object item : request.state.list("circles")) {
                JSONObject circle = (JSONObject) item;
                JSONArray members = circle.getJSONArray("members");
                if (members != null && members.contains(request.user.get("id"))) {
                    JSONObject record = new JSONObject(true);
                    record.putAll(circle);
                    record.remove("members");
                    mine.add(record);
                }
            }
        }
        return page(request, mine);
    }

    /** The portal's list envelope over one page of records. */
    static String page(Request request, List<JSONObject> records) {
        int page = Math.max(1, Integer.parseInt(request.param("page", "1")));
        int rows = Math.max(1, Integer.parseInt(request.param("rows", "10")));
        int first = (page - 1) * rows;
        JSONObject message = new JSONObject(true);
        message.put("page", page);
        message.put("rows", rows);
        message.put("total", records.size());
        message.put("pageTotal", (records.size() + rows - 1) / rows);
        message.put("first", first);
        message.put("record", records.subList(Math.min(first, records.size()), Math.min(first + rows, records.size())));
        JSONObject result = new JSONObject(true);
        result.put("success", true);
        result.put("message", message);
        return result.toJSONString();
    }

    static String failure(String msg) {
        JSONObject result = new JSONObject(true);
        result.put("success", false);
        result.put("msg", msg);
        return result.toJSONString();
    }

    static String notLoggedIn() {
        JSONObject result = new JSONObject(true);
        result.put("success", false);
        result.put("msg", "请先登录");
        return result.toJSONString();
    }
}
