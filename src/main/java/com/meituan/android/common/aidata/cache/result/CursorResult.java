/*
 * Turns every remaining row of a Cursor into a CacheResult2 keyed by column name. Each value is
 * read according to the cell's SQLite storage type.
 */
package com.meituan.android.common.aidata.cache.result;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 把查询游标的各行读成 CacheResult2，列名为键，按列的类型取值
 */
public class CursorResult {
    /**
     * Accumulates across calls, so reading two cursors appends both sets of rows.
     */
    private final List<CacheResult2> results = new ArrayList<>();

    /**
     * 从游标当前位置之后读到末尾；游标为空时什么也不读
     */
    public void fromCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        // Column names are read once and reused for every row.
        String[] columns = cursor.getColumnNames();
        // Starts after the cursor's current position, so a fresh cursor at -1 yields every row.
        // The cursor is left open.
        while (cursor.moveToNext()) {
            CacheResult2 row = new CacheResult2();
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i], readValue(cursor, i));
            }
            results.add(row);
        }
    }

    private static Object readValue(Cursor cursor, int index) {
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_INTEGER:
                // Integers come back as Long, so CacheResultValue.getType reports TYPE_LONG, never
                // TYPE_INT.
                return cursor.getLong(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(index);
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(index);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(index);
            default:
                // SQL NULL and any unrecognised type are stored as null.
                return null;
        }
    }

    public List<CacheResult2> getResults() {
        return results;
    }
}
