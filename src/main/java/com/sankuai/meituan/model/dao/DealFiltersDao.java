/*
 * Declares greenDAO's table deal_filter for DealFilters, keyed by a String URI_KEY and holding the
 * URI, a DATA blob and a LAST_MODIFIED time. The static createTable and dropTable turn their flag
 * into an optional IF [NOT] EXISTS clause and run the DDL on the given database. Before that, each
 * lets PatchProxy divert the call to a Robust patch. Property ordinals 0 to 3 line up with the
 * column order of the CREATE statement.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.AbstractDao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DealFiltersDao extends AbstractDao<DealFilters, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "deal_filter";

    /**
     * Data is typed byte[] to match the BLOB column, so rows store raw bytes rather than text.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public static final Property Uri = new Property(1, String.class, "uri", false, "URI");
        public static final Property Data = new Property(2, byte[].class, "data", false, "DATA");
        public static final Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Hand over to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) (ifNotExists ? 1 : 0))}, null, changeQuickRedirect, true, "9c91acd691f59b76cd6aafa707095937", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) (ifNotExists ? 1 : 0))}, null, changeQuickRedirect, true, "9c91acd691f59b76cd6aafa707095937", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // URI_KEY is a TEXT key marked NOT NULL, so inserting a row without a key fails instead of
        // storing a null key. An INTEGER PRIMARY KEY, as in the other tables, would instead get a
        // generated rowid.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'deal_filter' ('URI_KEY' TEXT PRIMARY KEY NOT NULL ,'URI' TEXT,'DATA' BLOB,'LAST_MODIFIED' INTEGER);");
    }

    /**
     * Without IF EXISTS, execSQL throws when deal_filter is absent.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Hand over to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) (ifExists ? 1 : 0))}, null, changeQuickRedirect, true, "8148950078881643e350c7feaf738399", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) (ifExists ? 1 : 0))}, null, changeQuickRedirect, true, "8148950078881643e350c7feaf738399", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'deal_filter'");
    }

}
