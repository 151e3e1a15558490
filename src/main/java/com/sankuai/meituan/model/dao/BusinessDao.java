/*
 * Describes the business table for greenDAO: Properties maps Business's nine fields to columns by
 * ordinal, with id as the Long key, and createTable and dropTable run the schema SQL. Each method
 * passes its arguments to PatchProxy first and runs its own SQL only when no patch claims the
 * call.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BusinessDao extends AbstractDao<Business, Long> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "business";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * id is the only primary-key property; as a Long it may be null before insert, in which
         * case the ID column has SQLite assign it.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Urikey = new Property(1, String.class, "urikey", false, "URIKEY");
        public static final Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public static final Property ModifyTime = new Property(3, Long.class, "modifyTime", false, "MODIFY_TIME");
        public static final Property BusinessType = new Property(4, Integer.class, "businessType", false, "BUSINESS_TYPE");
        public static final Property Count = new Property(5, Integer.class, "count", false, "COUNT");
        public static final Property ShortTitle = new Property(6, String.class, "shortTitle", false, "SHORT_TITLE");
        public static final Property LongTitle = new Property(7, String.class, "longTitle", false, "LONG_TITLE");
        public static final Property TimeForSort = new Property(8, Long.class, "timeForSort", false, "TIME_FOR_SORT");
    }

    public static void createTable(SQLiteDatabase database, boolean z) {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a0ad0a23b30be0dcee6f5de605f64989", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a0ad0a23b30be0dcee6f5de605f64989", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // AUTOINCREMENT stops SQLite from reusing the id of a deleted row: after ids 1 to 5
            // and deleting 5, the next insert gets 6, where BrandDao's plain INTEGER PRIMARY KEY
            // could give 5 again. All other columns are nullable.
            database.execSQL("CREATE TABLE " + (z ? "IF NOT EXISTS " : "") + "'business' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT ,'URIKEY' TEXT,'CONTENT' TEXT,'MODIFY_TIME' INTEGER,'BUSINESS_TYPE' INTEGER,'COUNT' INTEGER,'SHORT_TITLE' TEXT,'LONG_TITLE' TEXT,'TIME_FOR_SORT' INTEGER);");
        }
    }

    public static void dropTable(SQLiteDatabase database, boolean z) {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9811154ffb0afb04f13afd5a84f6d6d5", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9811154ffb0afb04f13afd5a84f6d6d5", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // z true yields DROP TABLE IF EXISTS 'business', which does nothing when the table is
            // absent; z false makes SQLite throw in that case.
            database.execSQL(new StringBuilder("DROP TABLE ").append(z ? "IF EXISTS " : "").append("'business'").toString());
        }
    }
}
