/*
 * Keeps carrier events in SQLite so they outlast the process until uploaded. insert2 writes a
 * batch, getEvents reads up to MAX_READ of them ordered by timestamp, and deleteEvents removes the
 * given ones by tag. All three share the one helper and are synchronized on this instance, so on
 * one instance a read cannot interleave with a write. The database opens on the first of these
 * calls, not in the constructor.
 */
package com.meituan.qcs.carrier.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.carrier.CarrierEvent;
import com.meituan.qcs.carrier.CarrierUtils;
import com.meituan.qcs.carrier.GsonProvider2;
import com.meituan.qcs.carrier.monitor.SqliteMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The event cache in a SQLite table: one row per event, keyed by its tag, holding the event as
 * JSON. Failures are reported to SqliteMonitor and never thrown, so logging goes on without the
 * cache.
 */
public class EventCacheWrapper implements EventCache {
    public static final String TAG = "c";
    public static final String DB_NAME = "qcs_carrier_events.db";
    /**
     * Raising this number runs onUpgrade, which drops the table and loses every event still
     * cached.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE = "events";
    /**
     * As the primary key, the tag is what insert2 replaces on and what deleteEvents matches.
     */
    public static final String COLUMN_TAG = "tag";
    /**
     * A separate column so getEvents can sort by it; the event itself is read back from the
     * content JSON.
     */
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_CONTENT = "content";
    /**
     * At most this many events are read at once; the rest wait for the next read.
     */
    public static final int MAX_READ = 1000;

    /**
     * Built on the application context, so the helper holds no activity.
     */
    public SQLiteOpenHelper helper;

    public EventCacheWrapper(@NonNull Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_TAG + " TEXT PRIMARY KEY, "
                        + COLUMN_TIMESTAMP + " INTEGER, " + COLUMN_CONTENT + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        };
    }

    /**
     * All events go in one transaction; an event already cached under its tag is replaced.
     */
    @Override
    public synchronized void insert2(@NonNull List<CarrierEvent> events) {
        // Stays null if opening the database throws, which is still handed to the finally block.
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            for (CarrierEvent event : events) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_TAG, event.tag);
                values.put(COLUMN_TIMESTAMP, event.timestamp);
                values.put(COLUMN_CONTENT, GsonProvider2.getGson().toJson(event));
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Without this mark, ending the transaction rolls back every row; an exception in any
            // event skips it, so a batch is stored whole or not at all.
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            CarrierUtils.logError(TAG, e.getLocalizedMessage());
            SqliteMonitor.getInstance().reportInsertError(e);
        } finally {
            CarrierUtils.endTransactionQuietly(db);
        }
    }

    @Override
    public synchronized void deleteEvents(@NonNull List<CarrierEvent> events) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            for (CarrierEvent event : events) {
                // Matches on tag alone, so a row replaced under the same tag since the read is
                // deleted as well.
                db.delete(TABLE, COLUMN_TAG + " = ?", new String[]{event.tag});
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            CarrierUtils.logError(TAG, e.getLocalizedMessage());
            SqliteMonitor.getInstance().reportDeleteError(e);
        } finally {
            CarrierUtils.endTransactionQuietly(db);
        }
    }

    /**
     * A row that no longer parses is skipped.
     */
    @Nullable
    @Override
    public synchronized CarrierEvent[] getEvents() {
        Cursor cursor = null;
        try {
            // Ascending timestamp with a limit of MAX_READ: with 1500 rows cached, the 1000 oldest
            // come back and the other 500 only once older rows are deleted.
            cursor = helper.getReadableDatabase().query(TABLE, new String[]{COLUMN_CONTENT},
                    null, null, null, null, COLUMN_TIMESTAMP + " ASC", String.valueOf(MAX_READ));
            List<CarrierEvent> events = new ArrayList<>();
            while (cursor.moveToNext()) {
                CarrierEvent event = null;
                try {
                    // Parsed inside its own try so one bad row does not fail the whole read.
                    event = GsonProvider2.getGson().fromJson(cursor.getString(0), CarrierEvent.class);
                } catch (Exception e) {
                    CarrierUtils.logError(TAG, e.getLocalizedMessage());
                }
                if (event != null) {
                    events.add(event);
                }
            }
            // An empty table gives an empty array; null is returned only when the read itself
            // fails.
            return events.toArray(new CarrierEvent[0]);
        } catch (Throwable e) {
            CarrierUtils.logError(TAG, e.getLocalizedMessage());
            SqliteMonitor.getInstance().reportQueryError(e);
            return null;
        } finally {
            // Closed in finally on both the success and the error path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
