/*
 * Opens one SQLite helper per database file name, cached in a static map, with a single event
 * table of name, location, value and time columns.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The database of events waiting for upload; one instance per file name.
 */
public class AnalyseDatabase extends SQLiteOpenHelper {

    public static final String TABLE = "event";
    public static final Map<String, AnalyseDatabase> instances = new HashMap<>();

    public AnalyseDatabase(Context context, String name) {
        super(context, name, null, 1);
    }

    public static synchronized AnalyseDatabase getInstance(Context context, String name) {
        AnalyseDatabase database = instances.get(name);
        if (database == null) {
            Context app = context.getApplicationContext();
            // Prefers the application context so the cached helper does not hold a shorter-lived
            // context.
            database = new AnalyseDatabase(app == null ? context : app, name);
            instances.put(name, database);
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reused, so ordering by _id follows insertion
        // order.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, nm TEXT, loc TEXT, val TEXT, tm INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
