/*
 * Describes the BaseBlob table for greenDAO as a keyed byte store: Properties maps BaseBlob's
 * three fields to columns, and createTable and dropTable run the schema SQL unless a hot patch
 * takes the call. The String key type matches the KEY column, the table's only primary key.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseBlobDao extends AbstractDao<BaseBlob, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "BaseBlob";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The true flag marks key as primary key; its column is TEXT PRIMARY KEY NOT NULL, so
         * SQLite rejects a null key, and a plain insert of a key already present fails.
         */
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static void createTable(SQLiteDatabase database, boolean z) {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "413a25361b137bf1c0e1e69f4c5614a6", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "413a25361b137bf1c0e1e69f4c5614a6", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // The table name is the mixed-case 'BaseBlob' from TABLENAME; SQLite matches table
            // names without regard to case. DATA holds the byte array as a BLOB and LAST_MODIFIED
            // the Long as an INTEGER.
            database.execSQL("CREATE TABLE " + (z ? "IF NOT EXISTS " : "") + "'BaseBlob' ('KEY' TEXT PRIMARY KEY NOT NULL ,'DATA' BLOB,'LAST_MODIFIED' INTEGER);");
        }
    }

    public static void dropTable(SQLiteDatabase database, boolean z) {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "506b61923ceb86b892a2cd6d78811224", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "506b61923ceb86b892a2cd6d78811224", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            database.execSQL(new StringBuilder("DROP TABLE ").append(z ? "IF EXISTS " : "").append("'BaseBlob'").toString());
        }
    }
}
