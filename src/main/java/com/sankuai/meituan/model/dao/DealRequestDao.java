/*
 * Sets up the deal_request table that stores DealRequest entities for greenDAO, one row per String
 * URI_KEY with DEAL_IDS and EXTRAS text and a LAST_MODIFIED time. createTable and dropTable build
 * their DDL from a flag that adds IF NOT EXISTS or IF EXISTS, then run it through execSQL on the
 * caller's database. Each returns early when a Robust patch, reached via PatchProxy and
 * changeQuickRedirect, handles the call. The Properties ordinals, 0 to 3, follow the CREATE column
 * order.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.AbstractDao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DealRequestDao extends AbstractDao<DealRequest, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "deal_request";

    /**
     * Only UriKey carries the true primary-key flag, and it matches the TEXT PRIMARY KEY NOT NULL
     * column, so each URI_KEY identifies exactly one row.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public static final Property DealIds = new Property(1, String.class, "dealIds", false, "DEAL_IDS");
        public static final Property Extras = new Property(2, String.class, "extras", false, "EXTRAS");
        public static final Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Hand over to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) (ifNotExists ? 1 : 0))}, null, changeQuickRedirect, true, "7909d7baeb4e6b701b8a3bcdbaad88f3", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) (ifNotExists ? 1 : 0))}, null, changeQuickRedirect, true, "7909d7baeb4e6b701b8a3bcdbaad88f3", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // For example, createTable(db, false) runs CREATE TABLE 'deal_request' (...) with no
        // guard, so a second call on the same database throws. Passing true makes repeated calls
        // harmless.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'deal_request' ('URI_KEY' TEXT PRIMARY KEY NOT NULL ,'DEAL_IDS' TEXT,'EXTRAS' TEXT,'LAST_MODIFIED' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Hand over to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) (ifExists ? 1 : 0))}, null, changeQuickRedirect, true, "be7b16ee7f1026271314c00f3ff3e922", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) (ifExists ? 1 : 0))}, null, changeQuickRedirect, true, "be7b16ee7f1026271314c00f3ff3e922", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Dropping removes every stored row along with the table. The space after IF EXISTS keeps
        // the clause apart from the quoted name.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'deal_request'");
    }

}
