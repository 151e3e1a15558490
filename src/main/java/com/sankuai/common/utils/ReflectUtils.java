package com.sankuai.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers.
 */
public class ReflectUtils {

    /**
     * Sets the named field (declared by the object's class or one of its superclasses, private or
     * not) on the object; false when there is no such field or it can't be set.
     */
    public static boolean setFieldValue(Object target, String fieldName, Object value) {
        if (target == null || fieldName == null) {
            return false;
        }
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Calls the named method (declared by the object's class or one of its superclasses, private or
     * not) with the given parameter types; null when there is no such method or the call fails.
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args, Class<?>[] parameterTypes) {
        if (target == null || methodName == null) {
            return null;
        }
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
