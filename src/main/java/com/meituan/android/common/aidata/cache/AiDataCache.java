/*
 * Singleton that forwards event-cache row queries to DatabaseManager. The rows come back as
 * CacheResultRow cells, read by column name.
 */
package com.meituan.android.common.aidata.cache;

import android.os.CancellationSignal;

import com.meituan.android.common.aidata.cache.result.CacheResultRow;
import com.meituan.android.common.aidata.database.DatabaseManager;

import java.util.List;

/**
 * 事件缓存的行查询（缓存表在 aidata 数据库里）
 */
public class AiDataCache {

    /**
     * Eagerly created, so getInstance never returns null.
     */
    private static final AiDataCache INSTANCE = new AiDataCache();

    public static AiDataCache getInstance() {
        return INSTANCE;
    }

    public List<CacheResultRow> query(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        // The SQL, its arguments and the cancellation signal are passed through unchanged.
        return DatabaseManager.getInstance().query(sql, selectionArgs, cancellationSignal);
    }
}
