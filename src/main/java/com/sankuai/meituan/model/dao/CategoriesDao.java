/*
 * Describes the categories table for greenDAO with the same key, data and lastModified layout as
 * BaseBlobDao, only under another table name. Properties maps the three fields by ordinal, and
 * createTable and dropTable run the schema SQL unless a hot patch takes the call.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CategoriesDao extends AbstractDao<Categories, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "categories";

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
        if (PatchProxy.isSupport(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "aebe85bbe8c193b9fd0a5d8870caeaf6", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "aebe85bbe8c193b9fd0a5d8870caeaf6", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Example: createTable(db, true) runs CREATE TABLE IF NOT EXISTS 'categories' (...)
            // and leaves an existing table with its rows untouched; with z false an existing table
            // makes SQLite throw.
            database.execSQL("CREATE TABLE " + (z ? "IF NOT EXISTS " : "") + "'categories' ('KEY' TEXT PRIMARY KEY NOT NULL ,'DATA' BLOB,'LAST_MODIFIED' INTEGER);");
        }
    }

    public static void dropTable(SQLiteDatabase database, boolean z) {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f5ebaa6840f8f22efa18037fe9295977", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f5ebaa6840f8f22efa18037fe9295977", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // DROP TABLE removes all stored entries; with z true IF EXISTS keeps a missing table
            // from raising an error.
            database.execSQL(new StringBuilder("DROP TABLE ").append(z ? "IF EXISTS " : "").append("'categories'").toString());
        }
    }
}
