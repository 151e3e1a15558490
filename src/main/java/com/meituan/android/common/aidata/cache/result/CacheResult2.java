/*
 * Holds one result row as an insertion-ordered map from column name to value. Cells can be read by
 * name or by position, wrapped in CacheResultValue, or exported as JSON. Builder fills a row
 * column by column.
 */
package com.meituan.android.common.aidata.cache.result;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一行缓存/特征结果：列名到值，保持列的顺序
 */
public class CacheResult2 {

    /**
     * LinkedHashMap keeps the first-insertion order that the index-based getters rely on. Putting
     * an existing column again replaces its value but keeps its position.
     */
    public Map<String, Object> values = new LinkedHashMap<>();

    /**
     * 逐列拼一行结果
     */
    public static class Builder {
        private final CacheResult2 result = new CacheResult2();

        /**
         * @param expectedColumns 预计的列数
         */
        public Builder(int expectedColumns) {
        }

        public Builder put(String column, Object value) {
            // Putting the same column twice keeps the last value.
            result.put(column, value);
            return this;
        }

        public CacheResult2 build() {
            // Returns the same instance on every call, so later puts through this builder also
            // change rows already built.
            return result;
        }
    }

    public void put(String column, Object value) {
        values.put(column, value);
    }

    public Object get(String column) {
        return values.get(column);
    }

    /**
     * 第 index 列的值，按列的顺序；越界时抛 IndexOutOfBoundsException
     */
    public Object getColumn(int index) {
        // Copies all values into a new list on each call. For columns a, b, c, index 1 gives b's
        // value.
        return new ArrayList<>(values.values()).get(index);
    }

    /**
     * 按列名取值；没有这一列时值为空
     */
    public CacheResultValue getColumn(String column) {
        // A missing column produces a cell holding null, whose type is TYPE_NULL.
        return new CacheResultValue(values.get(column));
    }

    /**
     * 第 index 列的列名，按列的顺序；越界时抛 IndexOutOfBoundsException
     */
    public String getColumnName(int index) {
        return new ArrayList<>(values.keySet()).get(index);
    }

    public int getColumnCount() {
        return values.size();
    }

    /**
     * 列名所在的位置；没有这一列时返回 -1
     */
    public int getColumnIndex(String column) {
        return new ArrayList<>(values.keySet()).indexOf(column);
    }

    public CacheResultValue getValue(int index) {
        return new CacheResultValue(getColumn(index));
    }

    /**
     * 第 index 列的类型码，见 CacheResultValue.TYPE_*
     */
    public int getType(int index) {
        return getValue(index).getType();
    }

    public Map<String, Object> getValues() {
        // Returns the live map, so changes made through it alter this row.
        return values;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            try {
                // A null value becomes JSONObject.NULL, so the key is still written. A column
                // whose put throws, such as one holding NaN, is skipped.
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            } catch (Exception e) {
            }
        }
        return json;
    }
}
