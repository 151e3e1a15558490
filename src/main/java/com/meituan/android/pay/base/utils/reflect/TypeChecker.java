/*
 * Predicates that classify classes and values as simple scalars or arrays, using the type tables
 * in ReflectUtils.
 */
package com.meituan.android.pay.base.utils.reflect;

public class TypeChecker {

    /**
     * Number.class.isAssignableFrom misses numeric primitives, so int.class gives false while
     * Integer.class gives true; primitive boolean and char still pass through the type tables.
     */
    public static <T> boolean isSimpleType(Class<T> clazz) {
        if (clazz == null) {
            return false;
        }

        return Number.class.isAssignableFrom(clazz) || clazz == String.class ||
                ReflectUtils.BOOLEAN_TYPES.contains(clazz) || ReflectUtils.CHAR_TYPES.contains(clazz);
    }

    public static boolean isArray2(Object object) {
        return object != null && object.getClass().isArray();
    }

    public static boolean isSimpleValue(Object object) {
        if (object == null) {
            return false;
        }

        return object instanceof Boolean ||
                object instanceof Number ||
                object instanceof String ||
                object instanceof Character;
    }
}
