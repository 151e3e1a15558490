/*
 * Describes "order_request_ids", keyed by a request URI string and storing an IDS text, a
 * LAST_MODIFIED integer and a FILTER text. Its layout matches lottery_request_ids plus the one
 * FILTER column. Properties maps the four columns by ordinal, and createTable and dropTable build
 * their SQL from fixed strings, yielding to PatchProxy when a replacement is registered under
 * changeQuickRedirect.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderRequestIdsDao extends AbstractDao<OrderRequestIds, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "order_request_ids";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property RequestUriKey = new Property(0, String.class, "requestUriKey", true, "REQUEST_URI_KEY");
        public static final Property Ids = new Property(1, String.class, "ids", false, "IDS");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
        /**
         * Filter sits at ordinal 3 and is appended last in createTable; inserting a column earlier
         * would shift this ordinal and the SQL order together.
         */
        public static final Property Filter = new Property(3, String.class, "filter", false, "FILTER");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "118c3e29f215bcf3ee1d4f8cfd4cc79a", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "118c3e29f215bcf3ee1d4f8cfd4cc79a", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // For example, createTable(db, true) produces CREATE TABLE IF NOT EXISTS
        // 'order_request_ids' ('REQUEST_URI_KEY' TEXT PRIMARY KEY NOT NULL ,'IDS'
        // TEXT,'LAST_MODIFIED' INTEGER,'FILTER' TEXT); an existing table lacking FILTER is left as
        // it is, because IF NOT EXISTS never alters a table that is already there.
        db.execSQL(new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("'order_request_ids' (").append("'REQUEST_URI_KEY' TEXT PRIMARY KEY NOT NULL ,").append("'IDS' TEXT,").append("'LAST_MODIFIED' INTEGER,").append("'FILTER' TEXT);").toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "83782a1f9f45f0b75507e9eed48d13f2", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "83782a1f9f45f0b75507e9eed48d13f2", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        db.execSQL(new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'order_request_ids'").toString());
    }
}
