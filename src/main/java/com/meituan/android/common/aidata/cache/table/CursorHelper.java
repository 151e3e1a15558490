/*
 * Reads one column of the cursor's current row into a boxed Java object whose type follows the
 * cell's SQLite storage type, so callers can copy rows without knowing the schema.
 */
package com.meituan.android.common.aidata.cache.table;

import android.database.Cursor;
import android.support.annotation.NonNull;

/**
 *   游标工具
 */
public class CursorHelper {

    /**
     * The int argument named type is passed to Cursor as the column index, while column is used
     * only to choose between Integer and Long for integer cells.
     */
    public static Object getColumnValue(@NonNull Cursor cursor, int type, String column) {
        Object value;
        switch (cursor.getType(type)) {
            case Cursor.FIELD_TYPE_INTEGER:
                // Only these three column names yield an Integer, so a stored 5 comes back as
                // Integer 5 under is_auto but as Long 5 under any other column name.
                if ("is_auto".equals(column) || "nt".equals(column)
                        || "is_local".equals(column)) {
                    value = cursor.getInt(type);
                } else {
                    value = cursor.getLong(type);
                }
                break;
            case Cursor.FIELD_TYPE_FLOAT:
                value = cursor.getDouble(type);
                break;
            case Cursor.FIELD_TYPE_BLOB:
                value = cursor.getBlob(type);
                break;
            case Cursor.FIELD_TYPE_NULL:
                value = null;
                break;
            case Cursor.FIELD_TYPE_STRING:
            // Text cells and any storage type not listed above are read with getString.
            default:
                value = cursor.getString(type);
                break;
        }
        return value;
    }
}
