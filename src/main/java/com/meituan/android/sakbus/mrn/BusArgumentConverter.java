/*
 * Converts React Native bridge containers (ReadableArray, ReadableMap) into plain Java Object[]
 * and HashMap trees so native code can read them without the bridge types. convertArray and
 * convertMap call each other for nested arrays and maps, so a whole nested structure is converted
 * in one call. Both narrow numbers the same way. A whole value within int range becomes Integer,
 * NaN and infinities stay Double, and any other value becomes BigDecimal. A null input gives an
 * empty result instead of null.
 */
package com.meituan.android.sakbus.mrn;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * RN 和 Native 数据类型转化工具类
 */
public class BusArgumentConverter {

    /**
     * Upper bound for narrowing a double to Integer; the lower bound is Integer.MIN_VALUE, checked
     * directly.
     */
    public static final int MAX_INT = Integer.MAX_VALUE;

    /**
     * ReadableArray 转化为 Object[]
     *
     * @param array ReadableArray 数据
     * @return Object[] 数据
     */
    public static Object[] convertArray(ReadableArray array) {
        // A null array gives an empty array, so callers can iterate without a null check.
        if (array == null) {
            return new Object[0];
        }
        // The result keeps the source length and index order; a slot whose type matches no case
        // below stays null.
        Object[] result = new Object[array.size()];
        for (int i = 0; i < array.size(); i++) {
            switch (array.getType(i)) {
                case Null:
                    result[i] = null;
                    break;
                case Boolean:
                    result[i] = array.getBoolean(i);
                    break;
                case Number:
                    // Traced cases: 3.0 gives Integer 3; 2.5 gives BigDecimal 2.5; 3e10 is whole
                    // but above MAX_INT, so it gives BigDecimal. NaN % 1 is NaN, so NaN fails the
                    // first test; BigDecimal.valueOf would throw NumberFormatException for NaN or
                    // infinity, which is why those stay Double.
                    Double num = array.getDouble(i);
                    // RN 的 int 类型默认会转化为 double, 为了保证类型准确性，这里进行一次适配
                    if ((num % 1 == 0) && (num <= MAX_INT) && (num >= Integer.MIN_VALUE)) {
                        result[i] = num.intValue();
                    } else if (Double.isNaN(num) || Double.isInfinite(num)) {
                        result[i] = num;
                    } else {
                        // BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 rather
                        // than its full binary expansion.
                        result[i] = BigDecimal.valueOf(num);
                    }
                    break;
                case String:
                    result[i] = array.getString(i);
                    break;
                case Map:
                    result[i] = convertMap(array.getMap(i));
                    break;
                case Array:
                    result[i] = convertArray(array.getArray(i));
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * ReadableMap 转化为 Map
     *
     * @param map ReadableMap数据
     * @return Map 数据
     */
    public static Map<String, Object> convertMap(ReadableMap map) {
        // A mutable empty HashMap is returned for null, so callers may still put or remove keys.
        Map<String, Object> result = new HashMap<>();
        if (map == null) {
            return result;
        }
        // toHashMap only supplies the key set; each value is re-read by key and type from the
        // original map. Key order follows HashMap and is not defined.
        Iterator<String> it = map.toHashMap().keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            switch (map.getType(key)) {
                case Null:
                    // An explicit null is kept as a present key, which distinguishes it from an
                    // absent key.
                    result.put(key, null);
                    break;
                case Boolean:
                    result.put(key, map.getBoolean(key));
                    break;
                case Number:
                    // Same int/Double/BigDecimal narrowing as convertArray, with the same traced
                    // cases.
                    Double num = map.getDouble(key);
                    // RN 的 int 类型默认会转化为 double, 为了保证类型准确性，这里进行一次适配
                    if ((num % 1 == 0) && (num <= MAX_INT) && (num >= Integer.MIN_VALUE)) {
                        result.put(key, num.intValue());
                    } else if (Double.isNaN(num) || Double.isInfinite(num)) {
                        result.put(key, num);
                    } else {
                        result.put(key, BigDecimal.valueOf(num));
                    }
                    break;
                case String:
                    result.put(key, map.getString(key));
                    break;
                case Map:
                    result.put(key, convertMap(map.getMap(key)));
                    break;
                case Array:
                    result.put(key, convertArray(map.getArray(key)));
                    break;
                default:
                    break;
            }
        }
        return result;
    }
}
