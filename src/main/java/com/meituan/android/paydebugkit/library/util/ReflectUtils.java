package com.meituan.android.paydebugkit.library.util;

import java.lang.reflect.Field;

/**
 * Reflection helpers of the debug kit.
 */
public final class ReflectUtils {
    private ReflectUtils() {}

    /**
     * Sets the field that the class declares on target; a missing or inaccessible field is
     * reported and left as it was.
     */
    public static void setFieldValue(Class<?> clazz, String fieldName, Object target, Object value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
