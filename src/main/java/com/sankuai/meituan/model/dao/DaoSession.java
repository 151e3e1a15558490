/*
 * Holds the database a DaoMaster opened and the one UserDataDao built on it. The getters return
 * those same objects each time, so all callers of one session share its DAO.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * A session on the app database opened by DaoMaster.
 */
public class DaoSession {
    public final SQLiteDatabase db;
    public final UserDataDao userDataDao;

    public DaoSession(SQLiteDatabase db) {
        this.db = db;
        this.userDataDao = new UserDataDao(db);
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public UserDataDao getUserDataDao() {
        return userDataDao;
    }
}
