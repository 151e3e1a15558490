/*
 * Controls the app database schema. createAllTables and dropAllTables call each table class's
 * static create or drop in one fixed order, passing the same IF [NOT] EXISTS flag to every one. An
 * instance only wraps an open database and hands it to each new DaoSession. OpenHelper ties
 * SQLiteOpenHelper to SCHEMA_VERSION, so a fresh database file gets every table at once.
 * OpenHelper leaves onUpgrade unimplemented, so a concrete subclass must provide it.
 */
package com.sankuai.meituan.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the app database schema: creates and drops every table and opens sessions on a database.
 */
public class DaoMaster {
    /**
     * Handed to SQLiteOpenHelper as the database version. Raising it makes the framework call
     * onUpgrade on an existing file with both numbers, for example 429 and then 430.
     */
    public static final int SCHEMA_VERSION = 430;

    public final SQLiteDatabase db;

    public DaoMaster(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Each line is a separate execSQL. With ifNotExists false, a table that already exists throws,
     * and the tables after it in this list are not created.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        BalanceDao.createTable(db, ifNotExists);
        BaseBlobDao.createTable(db, ifNotExists);
        BrandDao.createTable(db, ifNotExists);
        BusinessDao.createTable(db, ifNotExists);
        CategoriesDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        DailyRecommendDao.createTable(db, ifNotExists);
        DealAlbumRequestDao.createTable(db, ifNotExists);
        DealCommentStateDao.createTable(db, ifNotExists);
        DealDao.createTable(db, ifNotExists);
        DealFiltersDao.createTable(db, ifNotExists);
        DealRequestDao.createTable(db, ifNotExists);
        FilterCountDao.createTable(db, ifNotExists);
        LotteryDao.createTable(db, ifNotExists);
        LotteryRequestIdsDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        OrderDao.createTable(db, ifNotExists);
        OrderRequestIdsDao.createTable(db, ifNotExists);
        PoiAlbumsDao.createTable(db, ifNotExists);
        PoiDao.createTable(db, ifNotExists);
        PoiRequestDao.createTable(db, ifNotExists);
        UserDataDao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists false, dropping a table that is absent throws, and every table after it in the
     * list stays in place.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        BalanceDao.dropTable(db, ifExists);
        BaseBlobDao.dropTable(db, ifExists);
        BrandDao.dropTable(db, ifExists);
        BusinessDao.dropTable(db, ifExists);
        CategoriesDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        DailyRecommendDao.dropTable(db, ifExists);
        DealAlbumRequestDao.dropTable(db, ifExists);
        DealCommentStateDao.dropTable(db, ifExists);
        DealDao.dropTable(db, ifExists);
        DealFiltersDao.dropTable(db, ifExists);
        DealRequestDao.dropTable(db, ifExists);
        FilterCountDao.dropTable(db, ifExists);
        LotteryDao.dropTable(db, ifExists);
        LotteryRequestIdsDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        OrderDao.dropTable(db, ifExists);
        OrderRequestIdsDao.dropTable(db, ifExists);
        PoiAlbumsDao.dropTable(db, ifExists);
        PoiDao.dropTable(db, ifExists);
        PoiRequestDao.dropTable(db, ifExists);
        UserDataDao.dropTable(db, ifExists);
    }

    /**
     * Every call builds a new DaoSession and UserDataDao, all working on this one shared database
     * object.
     */
    public DaoSession newSession() {
        return new DaoSession(db);
    }

    /**
     * Creates all tables on a new database; subclasses migrate older schemas in onUpgrade.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Passing false is enough here because the framework calls onCreate only when the
            // database file has just been created and holds no tables.
            createAllTables(db, false);
        }
    }
}
