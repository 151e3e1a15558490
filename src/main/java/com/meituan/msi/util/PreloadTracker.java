package com.meituan.msi.util;

import java.lang.reflect.Method;

/**
 * Calls methods of vendor classes that only some devices have, through reflection; a missing
 * class or method throws.
 */
public class PreloadTracker {

    /** Calls the method of the class on receiver (null for a static method). */
    public static Object invokeMethod(Class<?> clazz, String methodName, Object receiver, Class<?>[] types, Object[] args) throws Exception {
        Method method = clazz.getMethod(methodName, types == null ? new Class<?>[0] : types);
        method.setAccessible(true);
        return method.invoke(receiver, args == null ? new Object[0] : args);
    }

    /** Calls the static method of the class named. */
    public static Object invokeStatic(String className, String methodName, Object receiver, Class<?>[] types, Object[] args) throws Exception {
        return invokeMethod(Class.forName(className), methodName, receiver, types, args);
    }
}
