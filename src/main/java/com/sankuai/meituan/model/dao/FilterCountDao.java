/*
 * Defines the SQLite table "filterCount" for a greenDAO data access class keyed by a text string.
 * Properties ties each field to its column name and ordinal, and the two static methods build and
 * run the CREATE and DROP statements for that same schema. Each method first asks PatchProxy
 * whether changeQuickRedirect holds a replacement; when it does, the call is handed to
 * accessDispatch and the SQL below is skipped.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FilterCountDao extends AbstractDao<FilterCount, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "filterCount";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Ordinal 0 with the true flag marks KEY_ID as the primary key; the ordinals follow the
         * column order written in createTable, so adding a column means updating both places.
         */
        public static final Property KeyId = new Property(0, String.class, "keyId", true, "KEY_ID");
        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f8913ef9d0038ed89536fd296ff3fdf1", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f8913ef9d0038ed89536fd296ff3fdf1", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With ifNotExists true this runs CREATE TABLE IF NOT EXISTS 'filterCount' ('KEY_ID' TEXT
        // PRIMARY KEY NOT NULL ,'DATA' BLOB,'LAST_MODIFIED' INTEGER); with false, an already
        // existing table makes execSQL throw.
        db.execSQL(new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("'filterCount' (").append("'KEY_ID' TEXT PRIMARY KEY NOT NULL ,").append("'DATA' BLOB,").append("'LAST_MODIFIED' INTEGER);").toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e757ae1e2b17a05632905d6f6931328b", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e757ae1e2b17a05632905d6f6931328b", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        db.execSQL(new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'filterCount'").toString());
    }
}
