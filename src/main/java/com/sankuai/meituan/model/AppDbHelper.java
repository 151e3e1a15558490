/*
 * Opens the app's SQLite database through the DaoMaster.OpenHelper superclass, deletes and reopens
 * it when opening fails, and moves older schemas forward. getWritableDatabase delegates to the
 * superclass, which calls onUpgrade when the stored version is older, so an exception thrown by a
 * migration step also reaches its recovery branch. That branch needs the Context saved by the
 * constructor and removes the file named DB_NAME. onUpgrade reads only oldVersion: a fall-through
 * switch covers listed versions up to 191, then threshold checks from 200 to 430 run every later
 * step in ascending order. Each method first offers the call to PatchProxy and returns early if
 * PatchProxy takes it.
 */
package com.sankuai.meituan.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.dao.CityDao;
import com.sankuai.meituan.model.dao.DaoMaster;
import com.sankuai.meituan.model.dao.DealDao;
import com.sankuai.meituan.model.dao.OrderDao;
import com.sankuai.meituan.model.dao.PoiAlbumsDao;
import com.sankuai.meituan.model.dao.PoiDao;

public class AppDbHelper extends DaoMaster.OpenHelper {

    /**
     * File name that getWritableDatabase hands to Context.deleteDatabase when opening fails.
     */
    public static final String DB_NAME = "meituan.db";
    /**
     * Static hook read by each PatchProxy.isSupport check in this class; when support is reported,
     * PatchProxy.accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only when the constructor runs its own body; if PatchProxy takes the constructor call it
     * stays null, and getWritableDatabase then returns null on failure instead of recovering.
     */
    public Context context;

    public AppDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // Java requires the superclass call first, so the superclass is set up even when
        // PatchProxy takes the rest of the constructor.
        super(context, name, factory);
        if (PatchProxy.isSupport(new Object[]{context, name, factory}, this, changeQuickRedirect, 16137503)) {
            PatchProxy.accessDispatch(new Object[]{context, name, factory}, this, changeQuickRedirect, 16137503);
            return;
        }
        this.context = context;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // A dispatched call returns what PatchProxy.accessDispatch returns, cast to
        // SQLiteDatabase, and skips the recovery below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6707551)) {
            return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6707551);
        }
        // Throwable is caught, not just SQLiteException, so any error raised inside the superclass
        // open, including one from onUpgrade such as adding a column that already exists, leads to
        // the reset.
        try {
            return super.getWritableDatabase();
        } catch (Throwable t) {
            // a broken database file is deleted and recreated
            if (context != null) {
                // Closing first releases any connection the helper still holds before its file is
                // removed.
                super.close();
                // Removes the database with every table and row, so the reopen starts from an
                // empty file.
                context.deleteDatabase(DB_NAME);
                // Not wrapped in a try, so a second failure propagates to the caller; on success
                // the superclass builds the schema fresh instead of upgrading.
                return super.getWritableDatabase();
            } else {
                // Without a Context the file cannot be deleted, so callers must be ready for a
                // null database here.
                return null;
            }
        }
    }

    /**
     * newVersion is never read, so which steps run depends on oldVersion alone.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, 9335115)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, 9335115);
            return;
        }
        // each case falls through to the steps of all later versions
        switch (oldVersion) {
            // A version missing from these labels, such as 125 or 195, runs no switch step and
            // goes straight to the threshold checks. Example: oldVersion 180 runs the 180, 190 and
            // 191 steps, breaks, then enters every if-block below, since 180 is below 200.
            case 4:
                PoiDao.dropTable(db, true);
                PoiDao.createTable(db, true);
                DealDao.dropTable(db, true);
                DealDao.createTable(db, true);
            case 5:
                // SQLite fills the new column with '' in existing rows because of DEFAULT; an ADD
                // without DEFAULT, as for UNIT_PRICE below, leaves existing rows NULL.
                db.execSQL("ALTER TABLE myorder ADD MOBILE TEXT DEFAULT ''");
            case 6:
                PoiDao.dropTable(db, true);
                PoiDao.createTable(db, true);
            case 120:
                db.execSQL("ALTER TABLE myorder ADD PORTION_BOOK TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE SeatOrder ADD MSG TEXT DEFAULT ''");
                DealDao.dropTable(db, true);
                DealDao.createTable(db, true);
            case 123:
                DealDao.dropTable(db, true);
                DealDao.createTable(db, true);
                PoiDao.dropTable(db, true);
                PoiDao.createTable(db, true);
            case 130:
                db.execSQL("ALTER TABLE SeatOrder ADD UNIT_PRICE FLOAT");
            case 140:
                PoiDao.dropTable(db, true);
                PoiDao.createTable(db, true);
                DealDao.dropTable(db, true);
                DealDao.createTable(db, true);
            case 150:
                DealDao.dropTable(db, true);
                DealDao.createTable(db, true);
            case 151:
                db.execSQL("ALTER TABLE SeatOrder ADD PRE_DESC TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE SeatOrder ADD NEED_PAY_MONEY FLOAT");
                db.execSQL("ALTER TABLE SeatOrder ADD CAN_USE_CODE_NUM INTEGER");
            case 160:
                DealDao.dropTable(db, true);
                DealDao.createTable(db, true);
            // Stored versions 161, 162 and 163 share the same steps, as do 170 to 173 below.
            case 161:
            case 162:
            case 163:
                db.execSQL("ALTER TABLE myorder ADD HOTEL_SKU TEXT DEFAULT ''");
                DealDao.dropTable(db, true);
                DealDao.createTable(db, true);
            case 170:
            case 171:
            case 172:
            case 173:
                DealDao.dropTable(db, true);
                DealDao.createTable(db, true);
                PoiDao.dropTable(db, true);
                PoiDao.createTable(db, true);
                db.execSQL("ALTER TABLE myorder ADD AFTER_SALES_APPLY INTEGER");
                db.execSQL("ALTER TABLE myorder ADD PAY_OVER_ONE_DAY BOOLEAN");
            case 180:
                db.execSQL("ALTER TABLE myorder ADD FAIL_TEXT TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE myorder ADD SHOW_TYPE TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE myorder ADD TOUR TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE movieDetail ADD TIME TEXT");
                db.execSQL("ALTER TABLE POI ADD NOTICE TEXT");
                db.execSQL("ALTER TABLE POI ADD ISIMAX BOOLEAN");
            case 190:
                PoiDao.dropTable(db, true);
                PoiDao.createTable(db, true);
                db.execSQL("ALTER TABLE morder ADD MOREINFO TEXT DEFAULT ''");
                DealDao.dropTable(db, true);
                DealDao.createTable(db, true);
            case 191:
                DealDao.dropTable(db, true);
                DealDao.createTable(db, true);
                PoiDao.dropTable(db, true);
                PoiDao.createTable(db, true);
                // The break stops after 191; versions below 200 that the switch did not list still
                // get every later step through the checks below.
                break;
        }
        // Each check applies to any version below its bound, and they run in ascending order.
        // Example: oldVersion 191 runs this block and all later ones; oldVersion 200 skips it and
        // starts at the check for 210; oldVersion 215 starts at 220.
        if (oldVersion < 200) {
            CityDao.dropTable(db, true);
            CityDao.createTable(db, true);
            db.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_STATUS INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_ID INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_CONTENT TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_SCORE FLOAT DEFAULT 0");
            DealDao.dropTable(db, true);
            DealDao.createTable(db, true);
        }
        if (oldVersion < 210) {
            DealDao.dropTable(db, true);
            DealDao.createTable(db, true);
            db.execSQL("ALTER TABLE myorder ADD MOVIE TEXT DEFAULT ''");
            db.execSQL("alter table myorder add COLLECTION_STATUS INTEGER");
            db.execSQL("alter table myorder add BIG_ORDER_ID INTEGER");
        }
        if (oldVersion < 220) {
            db.execSQL("alter table SeatOrder add ORIGIN_ID_NAME TEXT DEFAULT ''");
            db.execSQL("alter table SeatOrder add EXCHANGE_CODE_NAME TEXT DEFAULT ''");
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
            db.execSQL("alter table myorder add REWARD TEXT DEFAULT ''");
        }
        if (oldVersion < 230) {
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
            DealDao.dropTable(db, true);
            DealDao.createTable(db, true);
        }
        if (oldVersion < 240) {
            // POI here and Poi below name the same table, since SQLite matches table names without
            // regard to case.
            db.execSQL("alter table POI add IS_QUEUING INTEGER default 0");
            db.execSQL("alter table SeatOrder add PRE_INFO TEXT default ''");
            DealDao.dropTable(db, true);
            DealDao.createTable(db, true);
            db.execSQL("alter table Poi add I_URL TEXT default ''");
            db.execSQL("alter table poi_comment_state add RATIO_TAG TEXT default ''");
            db.execSQL("alter table poi_comment_state add AVG_SCORE FLOAT default 0.0");
        }
        if (oldVersion < 250) {
            DealDao.dropTable(db, true);
            DealDao.createTable(db, true);
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
        }
        if (oldVersion < 260) {
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
            DealDao.dropTable(db, true);
            DealDao.createTable(db, true);
            db.execSQL("alter table myorder add PAY_TYPE INTEGER");
        }
        if (oldVersion < 270) {
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
        }
        if (oldVersion < 280) {
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
            DealDao.dropTable(db, true);
            DealDao.createTable(db, true);
        }
        if (oldVersion < 290) {
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
        }
        if (oldVersion < 300) {
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
            DealDao.dropTable(db, true);
            DealDao.createTable(db, true);
            db.execSQL("alter table myorder add BUTTON_TEXT TEXT DEFAULT ''");
        }
        if (oldVersion < 310) {
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
            db.execSQL("alter table myorder add RISK_REFUND TEXT DEFAULT ''");
        }
        if (oldVersion < 320) {
            DealDao.dropTable(db, true);
            DealDao.createTable(db, true);
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
        }
        if (oldVersion < 330) {
            // OrderDao's table is rebuilt only here and again below 380, so rows it held are not
            // carried across those versions.
            OrderDao.dropTable(db, true);
            OrderDao.createTable(db, true);
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
        }
        if (oldVersion < 340) {
            DealDao.dropTable(db, true);
            DealDao.createTable(db, true);
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
        }
        if (oldVersion < 350) {
            DealDao.dropTable(db, true);
            DealDao.createTable(db, true);
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
        }
        if (oldVersion < 360) {
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
        }
        if (oldVersion < 370) {
            DealDao.dropTable(db, true);
            DealDao.createTable(db, true);
            // PoiAlbumsDao appears only in this block, so its table is rebuilt only for databases
            // older than 370.
            PoiAlbumsDao.dropTable(db, true);
            PoiAlbumsDao.createTable(db, true);
        }
        if (oldVersion < 380) {
            DealDao.dropTable(db, true);
            DealDao.createTable(db, true);
            OrderDao.dropTable(db, true);
            OrderDao.createTable(db, true);
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
        }
        if (oldVersion < 390) {
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
            db.execSQL("ALTER TABLE city ADD IS_FOREIGN INTEGER");
        }
        if (oldVersion < 400) {
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
            DealDao.dropTable(db, true);
            DealDao.createTable(db, true);
        }
        if (oldVersion < 410) {
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
        }
        if (oldVersion < 420) {
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
        }
        // 430 is the highest bound, so a database at 430 or later gets no steps; a newer schema
        // version needs another block after this one with a higher bound.
        if (oldVersion < 430) {
            PoiDao.dropTable(db, true);
            PoiDao.createTable(db, true);
        }
    }
}
