/*
 * Creates and drops the orders table. Note that the SQL table is named myorder rather than order,
 * and TABLENAME matches that.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates and drops the 'myorder' table.
 */
public class OrderDao {
    public static final String TABLENAME = "myorder";

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // MOBILE has a column default, so an insert that leaves it out still stores a defined
        // value instead of NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'myorder' ('ID' INTEGER PRIMARY KEY ,'ORDER_ID' TEXT,'STATUS' INTEGER,'MOBILE' TEXT DEFAULT '','LAST_MODIFIED' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'myorder'");
    }
}
