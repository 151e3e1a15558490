package com.meituan.android.neohybrid.util;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.neohybrid.protocol.utils.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Gson types used to read saved state, and reflection helpers over ReflectionUtils.
 */
public final class TypeTokens {

    private TypeTokens() {
    }

    public static final class MapType {
        public static final Type mapTypeToken = new TypeToken<Map<String, Object>>() {
        }.getType();
    }

    public static final class MapTypeToken {
        public static final Type type = new TypeToken<Map<String, String>>() {
        }.getType();
    }

    public static Field findField(Object object, ReflectionUtils.FieldFilter filter) {
        return ReflectionUtils.findField(object, filter);
    }

    public static Field findFieldInClass(Object object, Class<?> clazz, ReflectionUtils.FieldFilter filter) {
        return ReflectionUtils.findFieldIn(object, clazz, filter);
    }

    /**
     * The value of field on object, or null when it can't be read.
     */
    public static Object getFieldValue(Object object, Field field) {
        if (object == null || field == null) {
            return null;
        }
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True for a class that can be instantiated: not null, not abstract, not an interface.
     */
    public static boolean isValidClass(Class<?> clazz) {
        return ReflectionUtils.isConcreteClass(clazz);
    }
}
