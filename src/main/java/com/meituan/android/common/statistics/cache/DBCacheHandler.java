/*
 * Stores pending events as rows of time and text in one SQLite table, with one shared instance
 * made lazily under a class lock.
 */
package com.meituan.android.common.statistics.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The events waiting to be reported, kept in a database table with the time each was made.
 */
public class DBCacheHandler extends SQLiteOpenHelper implements ICacheHandler {

    public static final String DB_NAME = "mtstatistics_cache.db";
    public static final String TABLE = "events";
    public static volatile DBCacheHandler instance;

    public DBCacheHandler(Context context) {
        // Schema version 1; onUpgrade is empty, so raising the version leaves the table as it is.
        super(context, DB_NAME, null, 1);
    }

    public static DBCacheHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (DBCacheHandler.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later calls get the same instance
                    // whatever context they pass.
                    instance = new DBCacheHandler(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Drops the event table with every event in it and creates it empty.
     */
    public void rebuildDB() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        // onCreate is called directly because SQLiteOpenHelper runs it on its own only when the
        // database file is first made.
        onCreate(db);
    }

    public void insert(long time, String content) {
        getWritableDatabase().execSQL("INSERT INTO " + TABLE + " (time, content) VALUES (?, ?)", new Object[]{time, content});
    }

    @Override
    public int getCount(long sinceTime) {
        // The bound is inclusive: with sinceTime 1000, rows whose time is 1000 or later are
        // counted.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE time >= ?", new String[]{String.valueOf(sinceTime)});
        try {
            // COUNT(*) yields one row even on an empty table, so an empty table gives 0 here.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
