/*
 * Runs a raw SQL query on the readable database of DbManager's helper and returns one
 * CacheResultRow per result row. Each row is filled column by column, under the column name, with
 * the value CursorHelper reads. Any exception ends the loop and the rows collected so far are
 * returned, so bad SQL gives an empty list and a cancellation part-way gives a partial one. The
 * cursor is closed on every path, and the query goes straight to the database without taking any
 * DbTable lock.
 */
package com.meituan.android.common.aidata.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.meituan.android.common.aidata.cache.result.CacheResultRow;
import com.meituan.android.common.aidata.cache.table.CursorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * aidata 数据库的 SQL 查询：每行按列名读出；SQL 出错时得到空列表
 */
public class DatabaseManager {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public List<CacheResultRow> query(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        List<CacheResultRow> rows = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DbManager.getInstance().helper.getReadableDatabase().rawQuery(sql, selectionArgs, cancellationSignal);
            while (cursor.moveToNext()) {
                CacheResultRow row = new CacheResultRow();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    row.putColumn(column, CursorHelper.getColumnValue(cursor, i, column));
                }
                rows.add(row);
            }
        } catch (Exception e) {
            // a failed query answers the rows read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }
}
