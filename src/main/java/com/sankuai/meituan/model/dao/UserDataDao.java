package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.sqlite.SQLiteDatabase;

/**
 * The values kept for the signed-in user, keyed by the String key; the session cleaner wipes them
 * all on logout.
 */
public class UserDataDao extends AbstractDao<UserData, String> {
    public static final String TABLENAME = "user_data";

    public final SQLiteDatabase db;

    public static class Properties {
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        public static final Property Value = new Property(1, String.class, "value", false, "VALUE");
    }

    public UserDataDao(SQLiteDatabase db) {
        this.db = db;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'user_data' ('KEY' TEXT PRIMARY KEY NOT NULL ,'VALUE' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'user_data'");
    }

    public void deleteAll() {
        db.delete(TABLENAME, null, null);
    }
}
