/*
 * One query result row, held as a map of column name to CacheResultValue cells.
 */
package com.meituan.android.common.aidata.cache.result;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询结果的一行：按列名取单元格，没有的列读出空值
 */
public class CacheResultRow {

    /**
     * HashMap, so column order is not kept.
     */
    private final Map<String, CacheResultValue> columns = new HashMap<>();

    public void putColumn(String name, Object value) {
        columns.put(name, new CacheResultValue(value));
    }

    public CacheResultValue getColumn(String name) {
        CacheResultValue value = columns.get(name);
        // Never returns null. A missing column gives a null-valued cell, so getInt on it yields 0.
        return value != null ? value : new CacheResultValue(null);
    }
}
