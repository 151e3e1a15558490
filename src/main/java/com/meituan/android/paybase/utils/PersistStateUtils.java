/*
 * Walks the class chain from the given class up to, but not including, Object. For each non-static
 * field marked MTPayNeedToPersist, it writes the value as JSON under its declaring class name plus
 * field name, or reads that key back into the field. saveState and restoreState need the same
 * starting class so both walks build the same keys. A failure on one field is logged and the walk
 * goes on.
 */
package com.meituan.android.paybase.utils;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Saves the fields marked {@link MTPayNeedToPersist} of an object (declared in the given class and
 * its superclasses) into a Bundle as JSON, and reads them back.
 */
public final class PersistStateUtils {

    private PersistStateUtils() {
    }

    public static void saveState(Object target, Class<?> clazz, Bundle bundle) {
        if (target == null || bundle == null) {
            return;
        }
        // The walk starts from clazz, not target.getClass(), so fields declared in subclasses
        // below clazz are skipped.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!isPersisted(field)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(target);
                    // A null field writes no key, so on restore that field keeps whatever value it
                    // already holds.
                    if (value != null) {
                        bundle.putString(keyOf(c, field), GsonUtils2.getGson().toJson(value));
                    }
                } catch (Exception e) {
                    PayLogger.error("PersistStateUtils_saveState", e.getMessage());
                }
            }
        }
    }

    public static void restoreState(Object target, Class<?> clazz, Bundle bundle) {
        if (target == null || bundle == null) {
            return;
        }
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!isPersisted(field)) {
                    continue;
                }
                String json = bundle.getString(keyOf(c, field));
                if (json == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // getGenericType keeps the type arguments, so a List<Bean> field is read back
                    // as Bean items.
                    field.set(target, GsonUtils2.getGson().fromJson(json, field.getGenericType()));
                } catch (Exception e) {
                    PayLogger.error("PersistStateUtils_restoreState", e.getMessage());
                }
            }
        }
    }

    private static boolean isPersisted(Field field) {
        // Static fields are skipped because they belong to the class, not to the saved object.
        return field.isAnnotationPresent(MTPayNeedToPersist.class) && !Modifier.isStatic(field.getModifiers());
    }

    private static String keyOf(Class<?> clazz, Field field) {
        // The declaring class in the key keeps a field apart from a same-named field of a
        // superclass, since each gets its own class prefix.
        return clazz.getName() + "." + field.getName();
    }
}
