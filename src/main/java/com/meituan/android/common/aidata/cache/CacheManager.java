package com.meituan.android.common.aidata.cache;

import android.os.CancellationSignal;

import com.meituan.android.common.aidata.cache.table.BaseTable;
import com.meituan.android.common.aidata.data.EventData;
import com.meituan.android.common.aidata.database.DbManager;

import java.util.List;

/**
 * The event cache: keeps EventData rows in the base table of the aidata database.
 */
public class CacheManager {

    private static volatile CacheManager instance;

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    private BaseTable table() {
        return DbManager.getInstance().getTable(BaseTable.class);
    }

    public long insert(EventData data) {
        return table().insert(data);
    }

    public void insertAll(List<EventData> list) {
        table().insertAll(list);
    }

    /**
     * Runs the SQL with its selection arguments, as SQLiteDatabase.rawQuery does.
     */
    public List<EventData> query(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        return table().query(sql, selectionArgs, cancellationSignal);
    }

    /**
     * Deletes the rows kept under the event's cache id.
     */
    public int delete(EventData data) {
        return table().delete("cache_id = ?", new String[]{String.valueOf(data.cacheId)});
    }
}
