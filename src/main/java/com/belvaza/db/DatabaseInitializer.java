/*
 * Forces the shared bbs database open early, creating its tables on first run.
 */
package com.belvaza.db;

/**
 * 打开（必要时创建）本地数据库
 */
public class DatabaseInitializer {

    public void initialize() {
        BbsDbHelper.database();
    }
}
