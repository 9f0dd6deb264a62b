/*
 * Keeps one JSON-encoded notice list per user in its own notice.db, separate from the bbs cache.
 * Each instance builds its own open helper from the application bean. The file and table are only
 * created on the first save or query. save overwrites the user's row, and query reads the same row
 * back.
 */
package com.belvaza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.rest.entities.notice.BbsNoticeInfo;
import com.belvaza.support.SystemApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子通知的本地缓存：每个用户保存最近一次刷新得到的第一页
 */
public class NoticeDao {

    private static final String TABLE = "bbs_notice";

    private final SQLiteOpenHelper helper;

    public NoticeDao() {
        Context context = BeanFactoryHelper.getFactory().getBean(SystemApplication.class);
        helper = new SQLiteOpenHelper(context, "notice.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // user_id is the primary key, so there is at most one stored list per user.
                db.execSQL("CREATE TABLE " + TABLE + " (user_id INTEGER PRIMARY KEY, notices TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void save(long userId, List<BbsNoticeInfo> notices) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("notices", JSON.toJSONString(notices));
        helper.getWritableDatabase().replace(TABLE, null, values);
    }

    public List<BbsNoticeInfo> query(long userId) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"notices"}, "user_id = ?",
                new String[]{String.valueOf(userId)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                // The finally block still closes the cursor after this return value is computed.
                return JSON.parseArray(cursor.getString(0), BbsNoticeInfo.class);
            }
        } finally {
            cursor.close();
        }
        // No row for the user gives an empty list rather than null.
        return new ArrayList<BbsNoticeInfo>();
    }
}
