package com.meituan.android.paydebugkit.library.util;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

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

    /**
     * Answers the class given as type argument index of base, walking up from clazz to the class
     * that extends base directly; null when that argument is not a plain class.
     */
    public static Class<?> getGenericType(Class<?> clazz, Class<?> base, int index) {
        Class<?> current = clazz;
        while (current != null && current.getSuperclass() != base) {
            current = current.getSuperclass();
        }
        if (current == null) {
            return null;
        }
        Type type = current.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[index];
        if (argument instanceof ParameterizedType) {
            argument = ((ParameterizedType) argument).getRawType();
        }
        return argument instanceof Class ? (Class<?>) argument : null;
    }

    /**
     * Builds an instance through the constructor taking one argument of the given type; null when
     * that fails.
     */
    public static <T, A> T newInstance(Class<T> clazz, Class<A> argumentType, A argument) {
        try {
            return clazz.getConstructor(argumentType).newInstance(argument);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }
}
