/*
 * Opens its database in the background, then serves reads and writes once it is open. loadDB hands
 * openDB to the locate thread pool, and openDB sets mInitDbFinish when the database is ready.
 * getValidCachedLocation and updateCache work only while mDb is set; until then they return null
 * or do nothing. closeDB clears the flag and mDb, so the cache stays unused until openDB runs
 * again. All methods that touch the database are synchronized on the instance, so an open, close,
 * read or write never overlaps another.
 */
package com.meituan.android.common.locate.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.os.Bundle;

import com.meituan.android.common.locate.locator.GearsLocatorV3;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LogUtils;

/**
 * The network locator's answers, kept in a small database by the Wi-Fi and cell ids of the
 * request that got them. A request seeing the same Wi-Fi (or, with no Wi-Fi, the same cell) within
 * CACHE_VALID_MILLIS takes the kept answer instead of asking the server.
 */
public class GearsCache {
    public static final String DB_NAME = "locate_gears_cache.db";
    public static final String TABLE = "gears_cache";
    /**
     * Five minutes, 300,000 ms; a row is served only while its stored time is within this of now.
     */
    public static final long CACHE_VALID_MILLIS = 5 * 60 * 1000L;
    /**
     * After each write the table is cut back to this many rows, keeping the newest by time.
     */
    public static final int MAX_ENTRIES = 50;
    private final Context mContext;
    private SQLiteOpenHelper mHelper;
    /**
     * Null until openDB succeeds and again after closeDB; reads and writes copy it once and return
     * early when it is null.
     */
    private volatile SQLiteDatabase mDb;
    private volatile boolean mInitDbFinish;

    public GearsCache(Context context) {
        // Keeps the application context when there is one, so the helper is not tied to the
        // caller's context; otherwise it uses the given one.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Opens the database on the locate thread pool; isInitDbFinish turns true once it is open. */
    public void loadDB() {
        // Returns at once, so a read just after this call can still get null; isInitDbFinish tells
        // when the database is usable.
        LocateThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                openDB();
            }
        });
    }

    synchronized void openDB() {
        try {
            // The helper is made once and kept, so an openDB after closeDB reuses it to reopen the
            // same file.
            if (mHelper == null) {
                mHelper = new SQLiteOpenHelper(mContext, DB_NAME, null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        // gpslat and gpslng hold the values the answer carried in its extras under
                        // the same keys; time is when the row was written.
                        db.execSQL("CREATE TABLE " + TABLE + " (post_id INTEGER, cell_id INTEGER, wifi_id INTEGER, "
                                + "lat REAL, lng REAL, acc REAL, gpslat REAL, gpslng REAL, time INTEGER)");
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
            // May create the file and run onCreate; if this throws, the flag stays false and mDb
            // keeps its old value.
            mDb = mHelper.getWritableDatabase();
            mInitDbFinish = true;
        } catch (Throwable t) {
            LogUtils.log(GearsCache.class, t);
        }
    }

    public boolean isInitDbFinish() {
        return mInitDbFinish;
    }

    public synchronized void closeDB() {
        // Cleared before closing, so a caller checking isInitDbFinish stops using the cache before
        // the database goes away.
        mInitDbFinish = false;
        try {
            if (mHelper != null) {
                mHelper.close();
            }
        } catch (Throwable t) {
            LogUtils.log(GearsCache.class, t);
        }
        mDb = null;
    }

    /** The kept answer for the request's Wi-Fi (or cell), younger than CACHE_VALID_MILLIS; else null. */
    public synchronized Location getValidCachedLocation(GearsLocatorV3.RequestRecord record) {
        SQLiteDatabase db = mDb;
        if (db == null || record == null) {
            return null;
        }
        String where;
        String[] args;
        // With now at 1,000,000 ms, oldest is 700,000, so only rows written at 700,000 or later
        // match.
        long oldest = System.currentTimeMillis() - CACHE_VALID_MILLIS;
        // A Wi-Fi id wins, whatever the cell. The cell branch needs wifi_id = 0, so a request
        // without Wi-Fi never takes a row that was stored with Wi-Fi.
        if (record.wifiID != 0) {
            where = "wifi_id = ? AND time >= ?";
            args = new String[]{String.valueOf(record.wifiID), String.valueOf(oldest)};
        } else if (record.cellID != 0) {
            where = "wifi_id = 0 AND cell_id = ? AND time >= ?";
            args = new String[]{String.valueOf(record.cellID), String.valueOf(oldest)};
        } else {
            // With neither id there is no key to look up.
            return null;
        }
        Cursor cursor = null;
        try {
            // Newest row first, limited to one, so the latest matching answer is returned.
            cursor = db.query(TABLE, new String[]{"lat", "lng", "acc", "gpslat", "gpslng", "time"}, where, args, null, null, "time DESC", "1");
            if (!cursor.moveToFirst()) {
                return null;
            }
            Location location = new Location("gears");
            location.setLatitude(cursor.getDouble(0));
            location.setLongitude(cursor.getDouble(1));
            location.setAccuracy(cursor.getFloat(2));
            // This is when the row was written, not when the server answered.
            location.setTime(cursor.getLong(5));
            Bundle extras = new Bundle();
            extras.putDouble("gpslat", cursor.getDouble(3));
            extras.putDouble("gpslng", cursor.getDouble(4));
            // Marks the location as coming from this cache, not from the server.
            extras.putString("from", "db");
            location.setExtras(extras);
            return location;
        } catch (Throwable t) {
            LogUtils.log(GearsCache.class, t);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Keeps the answer under the request's ids, in place of an older one; the oldest go past MAX_ENTRIES. */
    public synchronized void updateCache(GearsLocatorV3.RequestRecord record, GearsLocatorV3.GearsInfo info) {
        SQLiteDatabase db = mDb;
        Location location = info == null ? null : info.getLocation();
        // Needs a Wi-Fi or cell id, the same keys the read side looks up.
        if (db == null || record == null || location == null || (record.wifiID == 0 && record.cellID == 0)) {
            return;
        }
        try {
            Bundle extras = location.getExtras();
            // Removes the old row for this exact Wi-Fi and cell pair, so each pair keeps at most
            // one row.
            db.delete(TABLE, "wifi_id = ? AND cell_id = ?", new String[]{String.valueOf(record.wifiID), String.valueOf(record.cellID)});
            ContentValues values = new ContentValues();
            values.put("post_id", info.getPostId());
            values.put("cell_id", record.cellID);
            values.put("wifi_id", record.wifiID);
            values.put("lat", location.getLatitude());
            values.put("lng", location.getLongitude());
            values.put("acc", location.getAccuracy());
            // Without extras the columns get 0; a Bundle with no such key also gives 0.0.
            values.put("gpslat", extras == null ? 0 : extras.getDouble("gpslat"));
            values.put("gpslng", extras == null ? 0 : extras.getDouble("gpslng"));
            // The write time, which the read compares against CACHE_VALID_MILLIS.
            values.put("time", System.currentTimeMillis());
            db.insert(TABLE, null, values);
            // With 51 rows, the one with the oldest time falls outside the 50 kept and is deleted.
            db.execSQL("DELETE FROM " + TABLE + " WHERE rowid NOT IN (SELECT rowid FROM " + TABLE + " ORDER BY time DESC LIMIT ?)",
                    new Object[]{MAX_ENTRIES});
        } catch (Throwable t) {
            LogUtils.log(GearsCache.class, t);
        }
    }
}
