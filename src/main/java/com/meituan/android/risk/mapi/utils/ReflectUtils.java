/*
 * Both call helpers find a public method with getMethod and call it through reflection, so the
 * caller needs no compile-time link to the class; getContext just passes on the shared context
 * from ContextSingleton.
 */
package com.meituan.android.risk.mapi.utils;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;

import java.lang.reflect.Method;

/**
 * Calls into optional modules by name, so the risk SDK runs without them; every failure gives
 * null.
 */
public class ReflectUtils {

    public static Context getContext() {
        return ContextSingleton.getContext();
    }

    public static Object invokeStaticMethod(String className, String methodName) {
        try {
            // getMethod with no parameter types finds only a public method that takes no
            // arguments, and invoke(null) works only when that method is static.
            Method method = Class.forName(className).getMethod(methodName);
            return method.invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Object invokeMethod(String methodName, Object target, Class<?>[] parameterTypes, Object[] args) {
        if (target == null) {
            return null;
        }
        try {
            // The lookup uses the target's runtime class, and parameterTypes must match the
            // declared types exactly.
            Method method = target.getClass().getMethod(methodName, parameterTypes);
            return method.invoke(target, args);
        } catch (Throwable t) {
            return null;
        }
    }
}
