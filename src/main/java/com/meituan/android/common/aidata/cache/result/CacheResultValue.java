/*
 * Wraps one cell value. It reports a type code from the value's runtime class and converts the
 * value to long, int, double or String, falling back to 0 or null.
 */
package com.meituan.android.common.aidata.cache.result;

/**
 * 结果行里的一个单元格：按需要的类型读出列值
 */
public class CacheResultValue {

    /**
     * The codes are fixed constants compared by callers of getType. The values are not
     * consecutive.
     */
    public static final int TYPE_NULL = 0;
    public static final int TYPE_INT = 1;
    public static final int TYPE_LONG = 2;
    public static final int TYPE_DOUBLE = 11;
    public static final int TYPE_STRING = 21;
    public static final int TYPE_BLOB = 31;

    public final Object value;

    public CacheResultValue(Object value) {
        this.value = value;
    }

    public int getType() {
        // Short and Byte count as INT, and Float counts as DOUBLE. Any other class, such as
        // Boolean, falls through to TYPE_NULL.
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return TYPE_INT;
        }
        if (value instanceof Long) {
            return TYPE_LONG;
        }
        if (value instanceof Double || value instanceof Float) {
            return TYPE_DOUBLE;
        }
        if (value instanceof String) {
            return TYPE_STRING;
        }
        if (value instanceof byte[]) {
            return TYPE_BLOB;
        }
        return TYPE_NULL;
    }

    /**
     * 数字直接取值，文本按数字解析；空值或不是数字时为 0
     */
    public long asLong() {
        if (value instanceof Number) {
            // longValue truncates fractions: 3.9 becomes 3.
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // Surrounding whitespace is trimmed, so " 42 " gives 42. "4.5" fails to parse and
                // gives 0.
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public long getLong() {
        return asLong();
    }

    public int getInt() {
        // The cast keeps only the low 32 bits: 4294967297L becomes 1.
        return (int) asLong();
    }

    public double getDouble() {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                // parseDouble accepts forms like "1e3", which gives 1000.0.
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 空值时返回 null
     */
    @Override
    public String toString() {
        return value == null ? null : String.valueOf(value);
    }
}
