/*
 * Creates and removes the deal table with raw SQL. DaoMaster runs these calls together with every
 * other table's create and drop.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates and drops the 'deal' table.
 */
public class DealDao {
    public static final String TABLENAME = "deal";

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists decides whether IF NOT EXISTS is added. Without it, creating a deal table
        // that already exists raises an SQL error.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'deal' ('ID' INTEGER PRIMARY KEY ,'TITLE' TEXT,'PRICE' REAL,'VALUE' REAL,'IMGURL' TEXT,'LAST_MODIFIED' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'deal'");
    }
}
