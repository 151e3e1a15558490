/*
 * Reflection helpers that read a declared field, look up a public method, invoke a declared
 * method, and test whether a class can be loaded. Their failure handling differs: getFieldValue
 * lets exceptions propagate, findMethod and invokeMethod print the stack trace and return null,
 * and classExists turns any Throwable into false.
 */
package com.meituan.msc.common.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> T getFieldValue(Class<?> clazz, Object instance, String filedName) throws Exception {
        Object[] objects = new Object[]{clazz, instance, filedName};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 6072219)) {
            return (T) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 6072219);
        }
        // When clazz is null but instance is not, the instance's runtime class is used.
        // getDeclaredField sees only fields declared on that exact class, so for an inherited
        // field pass the declaring class explicitly. A null instance reads a static field, and
        // with both arguments null the next line throws NullPointerException.
        clazz = instance != null && clazz == null ? instance.getClass() : clazz;
        Field field = clazz.getDeclaredField(filedName);
        field.setAccessible(true);
        return (T) field.get(instance);
    }

    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        Object[] objects = new Object[]{clazz, name, parameterTypes};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 10324513)) {
            return (Method) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 10324513);
        }
        try {
            // getMethod finds public methods, including inherited ones; any other method name or
            // signature ends in the catch and a null return.
            return clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T invokeMethod(Class target, String methodName, Object object, Class<?>[] argTypes, Object[] args) {
        Object[] objects = new Object[]{target, methodName, object, argTypes, args};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 9361885)) {
            return (T) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 9361885);
        }
        // The instance is required even when the target method is static, because this check runs
        // before the lookup.
        if (object == null) {
            throw new IllegalArgumentException("instance cannot be null");
        }
        Method method = null;
        try {
            // getDeclaredMethod searches only target itself, so inherited methods are not found. A
            // null target, a failed lookup, or any Throwable from the call, including one thrown
            // by the method, all end in null, which looks the same as a method that returned null.
            method = target != null ? target.getDeclaredMethod(methodName, argTypes) : null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (method != null) {
            try {
                method.setAccessible(true);
                return (T) method.invoke(object, args);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    public static boolean classExists(String qualifiedClassName) {
        Object[] objects = new Object[]{qualifiedClassName};
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 5213560)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 5213560);
        }
        // A null or empty name returns false without attempting a load.
        if (TextUtils.isEmpty(qualifiedClassName)) {
            return false;
        }

        try {
            // Class.forName also initialises the class, so its static initialiser runs here; any
            // Throwable from that initialiser is also reported as false.
            Class.forName(qualifiedClassName);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
