/*
 * Defines the "poi_request" table, keyed by a URI string and holding poi id text, extras text and
 * a last-modified integer. Properties assigns ordinals 0 to 3 in column order; createTable and
 * dropTable each check PatchProxy first and run their SQL only when no patch claims the call.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PoiRequestDao extends AbstractDao<PoiRequest, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "poi_request";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * URI_KEY is TEXT PRIMARY KEY NOT NULL, so each key maps to at most one row and a null key
         * fails the insert.
         */
        public static final Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public static final Property PoiIds = new Property(1, String.class, "poiIds", false, "POI_IDS");
        /**
         * Extras and PoiIds are plain TEXT columns; the schema puts no constraint on their format.
         */
        public static final Property Extras = new Property(2, String.class, "extras", false, "EXTRAS");
        public static final Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "59b3ec1e6959c13950ed9e5f8832d2cf", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "59b3ec1e6959c13950ed9e5f8832d2cf", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        db.execSQL(new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("'poi_request' (").append("'URI_KEY' TEXT PRIMARY KEY NOT NULL ,").append("'POI_IDS' TEXT,").append("'EXTRAS' TEXT,").append("'LAST_MODIFIED' INTEGER);").toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // As in createTable, a supported patch receives the call through accessDispatch, and the
        // early return keeps the DROP from running as well.
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "94192a655315021dddd8485cbd9110c3", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "94192a655315021dddd8485cbd9110c3", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // dropTable(db, false) on a database without 'poi_request' makes execSQL throw, so pass
        // true when the table may be absent.
        db.execSQL(new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'poi_request'").toString());
    }
}
