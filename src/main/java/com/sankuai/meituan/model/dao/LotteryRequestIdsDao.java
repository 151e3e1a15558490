/*
 * Holds the schema for "lottery_request_ids", a table keyed by a request URI string with an IDS
 * text column and a LAST_MODIFIED integer. Properties gives the three columns their ordinals and
 * names; createTable and dropTable issue the matching SQL unless PatchProxy reports a registered
 * replacement, in which case accessDispatch handles the call and the method returns early.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LotteryRequestIdsDao extends AbstractDao<LotteryRequestIds, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "lottery_request_ids";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The key column is TEXT PRIMARY KEY NOT NULL, so a second row with the same requestUriKey
         * violates the key constraint and a null key is rejected.
         */
        public static final Property RequestUriKey = new Property(0, String.class, "requestUriKey", true, "REQUEST_URI_KEY");
        public static final Property Ids = new Property(1, String.class, "ids", false, "IDS");
        /**
         * LastModified is a boxed Long, matching a LAST_MODIFIED column that has no NOT NULL and
         * may be null.
         */
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "31812ee5a04c3f34a0d125e96a7e06bf", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "31812ee5a04c3f34a0d125e96a7e06bf", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        db.execSQL(new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("'lottery_request_ids' (").append("'REQUEST_URI_KEY' TEXT PRIMARY KEY NOT NULL ,").append("'IDS' TEXT,").append("'LAST_MODIFIED' INTEGER);").toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "316eedffdd57b12c56afe69ef04a532b", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "316eedffdd57b12c56afe69ef04a532b", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS 'lottery_request_ids', which
        // succeeds even when the table was never created.
        db.execSQL(new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'lottery_request_ids'").toString());
    }
}
