/*
 * Stand-in for the maker's server (campus app): campus circles (portal paths).
 *
 * rrt-quanzi/group/mine  {page, rows} -> the caller's circles (those whose "members" hold the
 *                        caller's id), paged: {success, message:{page, pageTotal, rows, total, first, record}}.
 */
package campus.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CircleArea implements Area {

    @Override
    public void register(Router router) {
        router.portal("rrt-quanzi/group/mine", this::myCircles);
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

    static String notLoggedIn() {
        JSONObject result = new JSONObject(true);
        result.put("success", false);
        result.put("msg", "请先登录");
        return result.toJSONString();
    }
}
