/*
 * Copies fields annotated with Save between an object and a Bundle, walking from the given class
 * up through each superclass to Object. saveFields and restoreFields visit one class's declared
 * fields, pass each annotated field to saveField or restoreField through SafeRunner, then recurse
 * on the superclass. Both sides build keys with getFieldKey, so a value saved from one class level
 * is restored into that same level.
 */
package com.meituan.android.payrouter.utils.save;

import android.os.Bundle;
import android.os.Parcelable;

import com.meituan.android.paybase.utils.SafeRunner;

import java.io.Serializable;
import java.lang.reflect.Field;

public final class SaveInstanceHelper {
    /**
     * Serializable is tested before Parcelable, so a value that is both is stored with
     * putSerializable; a null value, or one of neither type, writes no entry.
     */
    public static void saveField(Field field, Class clazz, Object target, final Bundle outState) throws Throwable {
        field.setAccessible(true);
        String key = getFieldKey(clazz, field);
        if (field.get(target) instanceof Serializable) {
            outState.putSerializable(key, (Serializable) field.get(target));
        } else if (field.get(target) instanceof Parcelable) {
            outState.putParcelable(key, (Parcelable) field.get(target));
        }
    }

    public static void restoreField(Field field, Class clazz, Bundle savedInstanceState, Object target) throws Throwable {
        field.setAccessible(true);
        String key = getFieldKey(clazz, field);
        // A missing key yields null, which matches neither branch, so the field keeps its current
        // value.
        Object obj = savedInstanceState.get(key);
        if (obj instanceof Serializable) {
            field.set(target, obj);
        } else if (obj instanceof Parcelable) {
            field.set(target, obj);
        }
    }

    public static void saveFields(final Bundle outState, final Object target, final Class<?> clazz) {
        if (outState == null || target == null || clazz == null || !clazz.isInstance(target)) {
            return;
        }

        for (final Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(Save.class)) {
                SafeRunner.runVoid(() -> saveField(field, clazz, target, outState)).report("SaveInstanceHelper_save");
            }
        }

        if (clazz != Object.class) {
            saveFields(outState, target, clazz.getSuperclass());
        }
    }

    public static void restoreFields(Bundle savedInstanceState, Object target, Class<?> clazz) {
        if (savedInstanceState == null || target == null || clazz == null || !clazz.isInstance(target)) {
            return;
        }

        for (final Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(Save.class)) {
                SafeRunner.runVoid(() -> restoreField(field, clazz, savedInstanceState, target)).report("SaveInstanceHelper_restore");
            }
        }

        if (clazz != Object.class) {
            restoreFields(savedInstanceState, target, clazz.getSuperclass());
        }
    }

    /**
     * Prefixing the declaring class name keeps same-named fields in a subclass and its superclass
     * apart, e.g. field count declared in com.example.Base gives the key com.example.Base.count.
     */
    public static String getFieldKey(Class<?> clazz, Field field) {
        return clazz.getName() + "." + field.getName();
    }
}
