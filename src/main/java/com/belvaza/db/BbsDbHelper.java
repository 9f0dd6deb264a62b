/*
 * Lazily opened shared SQLite database holding the bbs_cache and bbs_like tables; the DAOs in this
 * package reach it only through database().
 */
package com.belvaza.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.support.SystemApplication;

/**
 * 同学圈缓存库：bbs_cache（每个用户每类列表的第一页）和bbs_like（每条帖子的点赞人）
 */
class BbsDbHelper extends SQLiteOpenHelper {

    private static BbsDbHelper instance;

    private BbsDbHelper(Context context) {
        super(context, "bbs_cache.db", null, 1);
    }

    /**
     * Synchronized so concurrent first calls build one helper; the first getWritableDatabase()
     * creates the file and runs onCreate.
     */
    static synchronized SQLiteDatabase database() {
        if (instance == null) {
            instance = new BbsDbHelper(BeanFactoryHelper.getFactory().getBean(SystemApplication.class));
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Composite primary keys let the DAOs' replace() calls overwrite one row per key instead
        // of piling up duplicates.
        db.execSQL("CREATE TABLE bbs_cache (user_id INTEGER, bbs_type TEXT, content TEXT, PRIMARY KEY (user_id, bbs_type))");
        db.execSQL("CREATE TABLE bbs_like (user_id INTEGER, bbs_id INTEGER, bbs_type TEXT, content TEXT, PRIMARY KEY (user_id, bbs_id, bbs_type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
