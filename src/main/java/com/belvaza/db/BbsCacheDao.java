/*
 * Caches the first page of posts per user and list type as one JSON row in bbs_cache, and on save
 * splits each post's likers into LikeDao rows.
 */
package com.belvaza.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.belvaza.rest.entities.bbs.BbsInfoResult;

import java.util.List;

/**
 * 同学圈第一页缓存，按（用户, 列表类型）保存；点赞人另存在LikeDao
 */
public class BbsCacheDao {

    public List<BbsInfoResult> queryBbsList(long userId, String bbsType) {
        Cursor cursor = BbsDbHelper.database().rawQuery(
                "SELECT content FROM bbs_cache WHERE user_id = ? AND bbs_type = ?",
                new String[]{String.valueOf(userId), bbsType});
        try {
            // No row yields null, not an empty list, so callers must treat null as nothing cached.
            return cursor.moveToFirst() ? JSON.parseArray(cursor.getString(0), BbsInfoResult.class) : null;
        } finally {
            cursor.close();
        }
    }

    public void saveBbsList(long userId, List<BbsInfoResult> rows, String bbsType) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("bbs_type", bbsType);
        values.put("content", JSON.toJSONString(rows));
        // replace() overwrites the row with the same (user_id, bbs_type) key, so only the latest
        // page is kept.
        BbsDbHelper.database().replace("bbs_cache", null, values);
        LikeDao likeDao = new LikeDao();
        for (BbsInfoResult bbs : rows) {
            likeDao.saveLikeList(userId, bbs.getId(), bbsType, bbs.getLikeList().getRows());
        }
    }
}
