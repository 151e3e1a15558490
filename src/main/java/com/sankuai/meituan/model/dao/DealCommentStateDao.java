/*
 * Maps DealCommentState entities to the lowercase table deal_comment_state, keyed by a Long DID.
 * The other columns hold two counts, a LAST_MODIFIED time and a GUIDE text. createTable and
 * dropTable each assemble one DDL string from the table literal and an optional IF [NOT] EXISTS
 * clause, then run it with execSQL. A Robust patch reached through changeQuickRedirect can take
 * the call first. The five Property ordinals, 0 to 4, follow the column order in the CREATE
 * statement.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.AbstractDao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DealCommentStateDao extends AbstractDao<DealCommentState, Long> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "deal_comment_state";

    /**
     * Count and CountWithPic use Integer.class rather than a primitive type, and the DDL declares
     * no column NOT NULL, so every column but DID may hold null.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Did = new Property(0, Long.class, "did", true, "DID");
        public static final Property Count = new Property(1, Integer.class, "count", false, "COUNT");
        public static final Property CountWithPic = new Property(2, Integer.class, "countWithPic", false, "COUNT_WITH_PIC");
        public static final Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
        public static final Property Guide = new Property(4, String.class, "guide", false, "GUIDE");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Hand over to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) (ifNotExists ? 1 : 0))}, null, changeQuickRedirect, true, "ca68857d03cd7e9a55f00f99c3cfd1ed", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) (ifNotExists ? 1 : 0))}, null, changeQuickRedirect, true, "ca68857d03cd7e9a55f00f99c3cfd1ed", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'deal_comment_state' ('DID' INTEGER PRIMARY KEY ,'COUNT' INTEGER,'COUNT_WITH_PIC' INTEGER,'LAST_MODIFIED' INTEGER,'GUIDE' TEXT);");
    }

    /**
     * Drops deal_comment_state together with all its rows. Without IF EXISTS, execSQL throws when
     * the table is absent.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Hand over to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) (ifExists ? 1 : 0))}, null, changeQuickRedirect, true, "663898368cec0d4e19c5e3076fc907e6", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) (ifExists ? 1 : 0))}, null, changeQuickRedirect, true, "663898368cec0d4e19c5e3076fc907e6", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'deal_comment_state'");
    }

}
