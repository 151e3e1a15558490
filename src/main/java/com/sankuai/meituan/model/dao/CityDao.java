/*
 * Runs the SQLite statements that create and drop the city table; DaoMaster calls both when it
 * builds or clears the whole schema.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates and drops the 'city' table.
 */
public class CityDao {
    public static final String TABLENAME = "city";

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so repeating the create does
        // nothing instead of raising an SQL error.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'city' ('ID' INTEGER PRIMARY KEY ,'NAME' TEXT,'PINYIN' TEXT,'LAT' REAL,'LNG' REAL,'IS_FOREIGN' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'city'");
    }
}
