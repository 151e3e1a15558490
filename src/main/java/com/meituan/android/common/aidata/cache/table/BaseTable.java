/*
 * Binds EventData to the base event table through DbTable. It converts objects to ContentValues
 * for writes, reads cursor rows back into objects, and creates the table schema. It uses the
 * shared database lock.
 */
package com.meituan.android.common.aidata.cache.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.android.common.aidata.data.EventData;
import com.meituan.android.common.aidata.database.DatabaseContract;
import com.meituan.android.common.aidata.database.DbLocks;
import com.meituan.android.common.aidata.database.DbTable;

/**
 * Maps EventData to and from rows of the base event table.
 */
public class BaseTable extends DbTable<EventData> {

    public BaseTable(SQLiteOpenHelper helper) {
        // Table name and lock are shared constants, so every BaseTable instance serialises on the
        // same lock.
        super(DatabaseContract.TableNames.baseTable, helper, DbLocks.databaseLock);
    }

    @Override
    public ContentValues toContentValues(EventData data) {
        if (data == null) {
            // A null event yields null instead of empty values.
            return null;
        }
        ContentValues contentValues = new ContentValues();
        // The autoincrement id column is not written; SQLite assigns it.
        contentValues.put("cache_id", data.cacheId);
        contentValues.put("event_type", data.eventType);
        contentValues.put("content", data.content);
        return contentValues;
    }

    @Override
    public EventData fromCursor(Cursor cursor) {
        // Only cache_id, event_type and content are read back; the row id is not.
        EventData data = new EventData();
        data.cacheId = getColumnValue(cursor, "cache_id", Long.class);
        data.eventType = getColumnValue(cursor, "event_type", String.class);
        data.content = getColumnValue(cursor, "content", String.class);
        return data;
    }

    @Override
    public String getDefaultOrder() {
        return null;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes repeated calls harmless. cache_id has no unique constraint, so
        // several rows can share one cache id, and deleting by cache_id removes them all.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + getTableName() + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "cache_id INTEGER," + "event_type TEXT," + "content TEXT)");
    }
}
