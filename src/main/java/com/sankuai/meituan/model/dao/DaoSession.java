package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * A session on the app database opened by DaoMaster.
 */
public class DaoSession {
    public final SQLiteDatabase db;

    public DaoSession(SQLiteDatabase db) {
        this.db = db;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }
}
