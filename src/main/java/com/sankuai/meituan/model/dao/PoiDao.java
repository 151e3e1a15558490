/*
 * Creates and drops the poi table. Its columns are wider than the public fields of Poi, because it
 * also holds notice, flag and url columns.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates and drops the 'poi' table.
 */
public class PoiDao {
    public static final String TABLENAME = "poi";

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IS_QUEUING defaults to 0 and I_URL has its own default, so an insert that omits those
        // two columns still stores defined values.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'poi' ('ID' INTEGER PRIMARY KEY ,'NAME' TEXT,'ADDR' TEXT,'PHONE' TEXT,'LAT' REAL,'LNG' REAL,'NOTICE' TEXT,'ISIMAX' INTEGER,'IS_QUEUING' INTEGER DEFAULT 0,'I_URL' TEXT DEFAULT '');");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'poi'");
    }
}
