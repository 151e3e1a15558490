/*
 * Converts the paramValue of an ABTestStrategyExtraBean into the Java type the caller asks for,
 * returning null whenever the bean, value or key is missing, the requested class does not match
 * paramType, or parsing fails. getValue and getValueFromMap only guard their inputs and hand off
 * to convertValue; getTypeClass gives the class convertValue accepts for each paramType.
 */
package com.sankuai.meituan.abtestv2.utils;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;

import java.util.Map;

/**
 * 描述: ABTest 取值工具类
 */
public class ABTestParamUtils {

    public static final int TYPE_STRING = 1;
    public static final int TYPE_INT = 2;
    public static final int TYPE_BOOLEAN = 3;
    public static final int TYPE_DOUBLE = 4;
    public static final int TYPE_STRING_OTHER = 5;

    public static <T> T getValue(ABTestStrategyExtraBean abTestStrategyExtra, Class<T> clazz) {
        if (abTestStrategyExtra == null || abTestStrategyExtra.paramValue == null) {
            return null;
        }
        if (clazz == null) {
            return null;
        }
        return convertValue(abTestStrategyExtra, clazz);
    }

    public static <T> T getValueFromMap(Map<String, ABTestStrategyExtraBean> extraMap, String key, Class<T> clazz) {

        if (extraMap == null || extraMap.size() <= 0 || TextUtils.isEmpty(key)) {
            return null;
        }

        if (clazz == null) {
            return null;
        }

        // A key absent from the map gives a null bean; convertValue's dereference then throws
        // inside its try and the catch returns null.
        return convertValue(extraMap.get(key), clazz);
    }

    @VisibleForTesting
    public static <T> T convertValue(ABTestStrategyExtraBean abTestStrategyExtra, Class<T> clazz) {
        try {
            if (abTestStrategyExtra.paramValue == null) return null;
            // The requested class must be the one getTypeClass gives for paramType; any other
            // pairing, such as TYPE_INT with String.class, or an unknown paramType, falls through
            // to the final null.
            switch (abTestStrategyExtra.paramType) {
                case TYPE_STRING:
                case TYPE_STRING_OTHER:
                    if (clazz.equals(String.class)) {
                        return (T) abTestStrategyExtra.paramValue;
                    }
                    break;
                case TYPE_INT:
                    if (clazz.equals(Integer.class)) {
                        // 先按 double 解析，再转为 int
                        double doubleValue = Double.parseDouble(abTestStrategyExtra.paramValue.toString());
                        // Parsing as double first lets decimal text through: 3.7 becomes 3 and
                        // -2.9 becomes -2, since the cast truncates toward zero, and values past
                        // the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
                        return (T) Integer.valueOf((int) doubleValue);
                    }
                    break;
                case TYPE_BOOLEAN:
                    if (clazz.equals(Boolean.class)) {
                        // parseBoolean is true only for the text true in any case, so yes or 1
                        // give false rather than null.
                        return (T) Boolean.valueOf(Boolean.parseBoolean(abTestStrategyExtra.paramValue.toString()));
                    }
                    break;
                case TYPE_DOUBLE:
                    if (clazz.equals(Double.class)) {
                        return (T) Double.valueOf(Double.parseDouble(abTestStrategyExtra.paramValue.toString()));
                    }
                    break;
            }
        } catch (Exception e) {
            //ignore
        }
        return null;
    }

    public static Class<?> getTypeClass(int type) {
        switch (type) {
            case TYPE_STRING:
            case TYPE_STRING_OTHER:
                return String.class;
            case TYPE_INT:
                return Integer.class;
            case TYPE_BOOLEAN:
                return Boolean.class;
            case TYPE_DOUBLE:
                return Double.class;
            default:
                return null;
        }
    }
}
