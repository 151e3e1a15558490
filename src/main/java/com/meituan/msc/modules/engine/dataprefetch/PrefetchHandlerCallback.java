/*
 * The runtime services a prefetch handler calls: integer-keyed timing entries, SQL queries
 * returning JSON arrays, key-value writes, request reporting, state updates, and flush and
 * release.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import java.util.Map;

import org.json.JSONArray;

/**
 * 数据预取运行时回调接口
 */
public interface PrefetchHandlerCallback {
    Map<String, PrefetchTiming> getEntries(int id);

    PrefetchTiming getEntry(int id);

    JSONArray queryJsonArray(String sql, String[] bindArgs);

    void putValue(int id, String key, String value);

    void reportRequest(String apiName, int httpCode, long costTime, boolean hasError);

    void flush();

    void removeEntry(int id);

    void release();

    void updateState(int id, int status);
}
