/*
 * Issues the create and drop SQL for poi_albums, a table that stores one album text per ID along
 * with its last-modified value.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates and drops the 'poi_albums' table.
 */
public class PoiAlbumsDao {
    public static final String TABLENAME = "poi_albums";

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ALBUMS is a single TEXT column, so all of one row's albums sit in one string value.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'poi_albums' ('ID' INTEGER PRIMARY KEY ,'ALBUMS' TEXT,'LAST_MODIFIED' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'poi_albums'");
    }
}
