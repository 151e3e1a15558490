/*
 * Describes the balance table for greenDAO: Properties ties each Balance field to a column by
 * ordinal, and the two static methods build or remove that table with raw SQL. The key type is
 * Void and no column is a primary key, so rows here have no identity of their own. Each method
 * lets PatchProxy claim the call first and runs its SQL only when no patch does.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BalanceDao extends AbstractDao<Balance, Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "balance";

    /**
     * Each Property takes an ordinal, Java type, field name, primary-key flag and column name;
     * ordinals 0 to 4 follow the column order of createTable's statement, so keep both in step
     * when adding a column.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Detail = new Property(0, String.class, "detail", false, "DETAIL");
        public static final Property Value = new Property(1, Double.class, "value", false, "VALUE");
        public static final Property Time = new Property(2, String.class, "time", false, "TIME");
        public static final Property Status = new Property(3, String.class, "status", false, "STATUS");
        public static final Property Withdrawid = new Property(4, Long.class, "withdrawid", false, "WITHDRAWID");
    }

    public static void createTable(SQLiteDatabase database, boolean z) {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e7b07020675c8a031f4b128790020c61", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e7b07020675c8a031f4b128790020c61", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // With z true this runs CREATE TABLE IF NOT EXISTS 'balance' (...), a no-op when the
            // table exists; with z false SQLite raises an error on an existing table. Every column
            // is nullable, matching the boxed field types.
            database.execSQL("CREATE TABLE " + (z ? "IF NOT EXISTS " : "") + "'balance' ('DETAIL' TEXT,'VALUE' REAL,'TIME' TEXT,'STATUS' TEXT,'WITHDRAWID' INTEGER);");
        }
    }

    public static void dropTable(SQLiteDatabase database, boolean z) {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "effe3265a11403db826e7f7eaa5a7e17", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "effe3265a11403db826e7f7eaa5a7e17", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // With z false this runs DROP TABLE 'balance', which fails when the table is missing;
            // z true adds IF EXISTS so that case does nothing.
            database.execSQL(new StringBuilder("DROP TABLE ").append(z ? "IF EXISTS " : "").append("'balance'").toString());
        }
    }
}
