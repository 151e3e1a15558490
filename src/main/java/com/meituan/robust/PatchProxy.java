/*
 * Routes every overload to two private methods that pass a string method id to the redirect. The
 * int overloads turn the number into its decimal string, so 7 becomes "7". The isStatic overloads
 * pass null as the current object for static methods. bits, paramTypes and returnType are accepted
 * but not passed on.
 */
package com.meituan.robust;

/**
 * The guard that starts each patchable method: {@code isSupport} answers whether the class's
 * redirect replaces the method, and {@code accessDispatch} then runs the replacement. With no
 * redirect set, {@code isSupport} answers false and the method's own body runs.
 */
public final class PatchProxy {

    private PatchProxy() {
    }

    public static boolean isSupport(Object[] args, Object current, ChangeQuickRedirect redirect, int methodNumber) {
        return isSupport(args, current, redirect, String.valueOf(methodNumber));
    }

    public static Object accessDispatch(Object[] args, Object current, ChangeQuickRedirect redirect, int methodNumber) {
        return accessDispatch(args, current, redirect, String.valueOf(methodNumber));
    }

    public static boolean isSupport(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
            String methodId, long bits) {
        // For a static method the redirect receives null as current, whatever the caller passed
        // in.
        return isSupport(args, isStatic ? null : current, redirect, methodId);
    }

    public static Object accessDispatch(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
            String methodId) {
        return accessDispatch(args, isStatic ? null : current, redirect, methodId);
    }

    public static boolean isSupport(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
            String methodId, long bits, Class[] paramTypes, Class returnType) {
        // Drops paramTypes and returnType and defers to the overload above, so both forms reach
        // the redirect the same way.
        return isSupport(args, current, redirect, isStatic, methodId, bits);
    }

    public static Object accessDispatch(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
            String methodId, Class[] paramTypes, Class returnType) {
        return accessDispatch(args, current, redirect, isStatic, methodId);
    }

    private static boolean isSupport(Object[] args, Object current, ChangeQuickRedirect redirect, String methodId) {
        // The null check comes first, so a class with no patch answers false without any call to a
        // redirect.
        return redirect != null && redirect.isSupport(methodId, current, args);
    }

    private static Object accessDispatch(Object[] args, Object current, ChangeQuickRedirect redirect, String methodId) {
        // With no redirect this returns null, the same value a void replacement answers.
        return redirect == null ? null : redirect.accessDispatch(methodId, current, args);
    }
}
