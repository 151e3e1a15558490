/*
 * Stores events in the event table and reads them back oldest first, so an uploader can query a
 * batch, send it and then remove exactly those rows by id. Each database method is synchronized on
 * the EventDao, so one instance never runs two of them at once.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the stored events.
 */
public class EventDao {

    public final AnalyseDatabase database;

    public EventDao(AnalyseDatabase database) {
        this.database = database;
    }

    public synchronized long insert(Event event) {
        ContentValues values = new ContentValues();
        values.put("nm", event.getNm());
        values.put("loc", event.getLoc());
        values.put("val", event.getVal());
        values.put("tm", event.getTm());
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return database.getWritableDatabase().insert(AnalyseDatabase.TABLE, null, values);
    }

    /**
     * Up to limit events matching the selection (all when it is null), oldest first.
     */
    public synchronized List<Event> queryEvents(String selection, String[] selectionArgs, int limit) {
        List<Event> events = new ArrayList<>();
        // The limit goes as text into the LIMIT clause; ordering by _id ASC gives insertion order.
        Cursor cursor = database.getReadableDatabase().query(AnalyseDatabase.TABLE, new String[]{"_id", "nm", "loc", "val", "tm"},
                selection, selectionArgs, null, null, "_id ASC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                // A NULL tm column becomes a null Integer instead of 0.
                events.add(new Event(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.isNull(4) ? null : cursor.getInt(4)));
            }
        } finally {
            // Closing in finally releases the cursor even if building an Event throws.
            cursor.close();
        }
        return events;
    }

    /**
     * Deletes the events with the given ids; false when the delete failed.
     */
    public synchronized boolean deleteEvents(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            // An empty or null list needs no database access and counts as success.
            return true;
        }
        SQLiteDatabase db = database.getWritableDatabase();
        // All deletes run in one transaction: an exception skips setTransactionSuccessful, so
        // endTransaction rolls every delete back and false is returned.
        db.beginTransaction();
        try {
            for (Long id : ids) {
                db.delete(AnalyseDatabase.TABLE, "_id = ?", new String[]{String.valueOf(id)});
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public boolean removeEvents(List<Event> events) {
        // Maps events to ids; a null list becomes an empty one and so returns true.
        List<Long> ids = new ArrayList<>();
        if (events != null) {
            for (Event event : events) {
                ids.add(event.getId());
            }
        }
        return deleteEvents(ids);
    }

    public synchronized long count() {
        Cursor cursor = database.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + AnalyseDatabase.TABLE, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
