/*
 * Stores each post's liker list as one JSON row in the shared bbs_like table, keyed by user, post
 * and list type; BbsCacheDao fills it when it saves a page.
 */
package com.belvaza.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.belvaza.rest.entities.bbs.LikeListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子点赞人缓存，按（用户, 帖子, 列表类型）保存
 */
public class LikeDao {

    public List<LikeListItem> queryLikeList(long userId, long bbsId, String bbsType) {
        Cursor cursor = BbsDbHelper.database().rawQuery(
                "SELECT content FROM bbs_like WHERE user_id = ? AND bbs_id = ? AND bbs_type = ?",
                new String[]{String.valueOf(userId), String.valueOf(bbsId), bbsType});
        try {
            // A missing row gives an empty list, so callers can iterate without a null check.
            return cursor.moveToFirst() ? JSON.parseArray(cursor.getString(0), LikeListItem.class)
                    : new ArrayList<LikeListItem>();
        } finally {
            cursor.close();
        }
    }

    public void saveLikeList(long userId, long bbsId, String bbsType, List<LikeListItem> likes) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("bbs_id", bbsId);
        values.put("bbs_type", bbsType);
        values.put("content", JSON.toJSONString(likes));
        // The same (user, post, type) key replaces the earlier list.
        BbsDbHelper.database().replace("bbs_like", null, values);
    }
}
