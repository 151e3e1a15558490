/*
 * Defines the SQLite table that greenDAO uses for DealAlbumRequest entities: a Long id stored in
 * _id, plus a LAST_MODIFIED column. The static createTable and dropTable each build one DDL string
 * and run it on the caller's database. Before that, each offers the call to a Robust patch through
 * PatchProxy and returns early if the patch takes it. Properties must list columns in the same
 * order as the CREATE statement, because each Property's ordinal is its column position.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.AbstractDao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DealAlbumRequestDao extends AbstractDao<DealAlbumRequest, Long> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "DEAL_ALBUM_REQUEST";

    /**
     * Ordinal 0 is the key, as the true flag marks it, and as INTEGER PRIMARY KEY, _id is an alias
     * of SQLite's rowid.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property LastModified = new Property(1, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    /**
     * With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS 'DEAL_ALBUM_REQUEST'
     * (...) and does nothing when the table already exists. With false, running it on an existing
     * table makes execSQL throw.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Hand over to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) (ifNotExists ? 1 : 0))}, null, changeQuickRedirect, true, "d69e3be71df2fe509d6be82894811b35", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) (ifNotExists ? 1 : 0))}, null, changeQuickRedirect, true, "d69e3be71df2fe509d6be82894811b35", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'DEAL_ALBUM_REQUEST' ('_id' INTEGER PRIMARY KEY ,'LAST_MODIFIED' INTEGER);");
    }

    /**
     * Without IF EXISTS, execSQL throws when the table is absent, so pass true wherever the table
     * may never have been created.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Hand over to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) (ifExists ? 1 : 0))}, null, changeQuickRedirect, true, "affa3e04bfb994deaa52a6b5334bf0d6", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) (ifExists ? 1 : 0))}, null, changeQuickRedirect, true, "affa3e04bfb994deaa52a6b5334bf0d6", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEAL_ALBUM_REQUEST'");
    }

}
