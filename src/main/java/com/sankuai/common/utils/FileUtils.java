package com.sankuai.common.utils;

import java.lang.reflect.Field;

/**
 * Field access by name, for the dev tools.
 */
public class FileUtils {

    /**
     * The named field (declared by the object's class or one of its superclasses, private or not)
     * of the object; null when there is no such field or it can't be read.
     */
    public static Object getFieldValue(Object target, String fieldName) {
        if (target == null || fieldName == null) {
            return null;
        }
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Sets the named field the way {@link ReflectUtils#setFieldValue} does; false when it can't.
     */
    public static boolean setFieldValue(Object target, String fieldName, Object value) {
        return ReflectUtils.setFieldValue(target, fieldName, value);
    }
}
