/*
 * Describes the brand table for greenDAO: Properties maps Brand's eight fields to columns by
 * ordinal, with brandId as the Long key, and createTable and dropTable run the schema SQL unless a
 * hot patch takes the call first.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BrandDao extends AbstractDao<Brand, Long> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "brand";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property BrandId = new Property(0, Long.class, "brandId", true, "BRAND_ID");
        public static final Property BrandName = new Property(1, String.class, "brandName", false, "BRAND_NAME");
        public static final Property BrandLogo = new Property(2, String.class, "brandLogo", false, "BRAND_LOGO");
        public static final Property BrandStory = new Property(3, String.class, "brandStory", false, "BRAND_STORY");
        /**
         * Integer.TYPE and Float.TYPE mark primitive fields; their columns are created NOT NULL
         * because a primitive always holds a value, unlike the boxed fields whose columns stay
         * nullable.
         */
        public static final Property PoiCounts = new Property(4, Integer.TYPE, "poiCounts", false, "POI_COUNTS");
        public static final Property AvgScore = new Property(5, Float.TYPE, "avgScore", false, "AVG_SCORE");
        public static final Property MarkNumbers = new Property(6, Integer.TYPE, "markNumbers", false, "MARK_NUMBERS");
        public static final Property FeatureMenus = new Property(7, String.class, "featureMenus", false, "FEATURE_MENUS");
    }

    public static void createTable(SQLiteDatabase database, boolean z) {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ba68b3904972a922d9c50a608b4afc5b", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ba68b3904972a922d9c50a608b4afc5b", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // BRAND_ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases SQLite's rowid:
            // a row inserted with a null id gets one assigned, normally the largest rowid plus
            // one, and the id of a deleted last row may be handed out again. Example:
            // createTable(db, true) runs CREATE TABLE IF NOT EXISTS 'brand' (...).
            database.execSQL("CREATE TABLE " + (z ? "IF NOT EXISTS " : "") + "'brand' ('BRAND_ID' INTEGER PRIMARY KEY ,'BRAND_NAME' TEXT,'BRAND_LOGO' TEXT,'BRAND_STORY' TEXT,'POI_COUNTS' INTEGER NOT NULL ,'AVG_SCORE' REAL NOT NULL ,'MARK_NUMBERS' INTEGER NOT NULL ,'FEATURE_MENUS' TEXT);");
        }
    }

    public static void dropTable(SQLiteDatabase database, boolean z) {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "5e1e60ac3dd83bcabf983c8164f6b653", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "5e1e60ac3dd83bcabf983c8164f6b653", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Dropping the table discards all its rows; with z false a missing table makes SQLite
            // throw, with z true IF EXISTS makes that a no-op.
            database.execSQL(new StringBuilder("DROP TABLE ").append(z ? "IF EXISTS " : "").append("'brand'").toString());
        }
    }
}
