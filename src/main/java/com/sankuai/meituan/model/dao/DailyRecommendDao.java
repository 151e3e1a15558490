/*
 * Describes the DailyRecommend table for greenDAO with the same key, data and lastModified layout
 * as BaseBlobDao and CategoriesDao. Properties maps the three fields by ordinal, and createTable
 * and dropTable run the schema SQL unless PatchProxy takes the call first.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DailyRecommendDao extends AbstractDao<DailyRecommend, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "DailyRecommend";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Key is the String primary key; its column is TEXT PRIMARY KEY NOT NULL, so a null key is
         * rejected and a plain insert of an existing key fails.
         */
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static void createTable(SQLiteDatabase database, boolean z) {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1f3f6eb4b69749299628c4f1fd36dd6c", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1f3f6eb4b69749299628c4f1fd36dd6c", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Example: createTable(db, false) runs CREATE TABLE 'DailyRecommend' (...) and fails
            // if the table already exists; z true adds IF NOT EXISTS to skip that case.
            database.execSQL("CREATE TABLE " + (z ? "IF NOT EXISTS " : "") + "'DailyRecommend' ('KEY' TEXT PRIMARY KEY NOT NULL ,'DATA' BLOB,'LAST_MODIFIED' INTEGER);");
        }
    }

    public static void dropTable(SQLiteDatabase database, boolean z) {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "bd326229604487e4ee577f022e75232e", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "bd326229604487e4ee577f022e75232e", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // With z false, DROP TABLE 'DailyRecommend' throws when the table is missing; z true
            // adds IF EXISTS so that case does nothing.
            database.execSQL(new StringBuilder("DROP TABLE ").append(z ? "IF EXISTS " : "").append("'DailyRecommend'").toString());
        }
    }
}
