/*
 * Builds java.lang.reflect.Proxy instances for an interface that forward each call to one target,
 * fan it out to many targets, or pass it to a Handler2. Whenever no real answer exists, they fall
 * back to a default that fits the return type. Every invocation handler first sends methods
 * declared by Object, such as equals or toString, to a concrete object: the target, the handler,
 * or SENTINEL. The fan-out variants can stop at the first target that returns Boolean true.
 * defaultReturn and zeroFor supply null, false or a zero boxed in the right wrapper, so calls with
 * primitive return types unbox without error.
 */
package com.meituan.android.payrouter.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public class ProxyHelper {
    /**
     * Receives Object methods when there is no single target, so hashCode and toString of such
     * proxies come from this one shared object.
     */
    public static final Object SENTINEL = new Object();

    public interface Handler2 {
        Object handle(Method m, Object[] args) throws Throwable;
    }

    public interface Mapper<T, P> {
        P map(T t);
    }

    // Returns the given instance, or a proxy answering with default values when it is null.
    public static <P> P orDefault(Class<P> pc, P target) {
        if (target != null) {
            return target;
        }
        return proxyFor(pc, null);
    }

    public static <P> P proxyFor(Class<P> pc, Object target) {
        return (P) Proxy.newProxyInstance(pc.getClassLoader(), new Class[]{pc}, (proxy, method, args) -> invokeOne(target, pc, proxy, method, args));
    }

    public static Object invokeOne(Object target, Class<?> pc, Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(target == null ? SENTINEL : target, args);
        }
        // A target that does not implement pc is ignored and the call gets the default. For
        // example, a boolean method then returns false.
        if (target != null && pc.isAssignableFrom(target.getClass())) {
            return method.invoke(target, args);
        }
        return defaultReturn(method, args);
    }

    public static <P, T> P proxyForMapped(Class<P> pc, Collection<T> targets, boolean aStop, Mapper<T, P> mapper) {
        // Each element is converted by mapper before the call, so the elements themselves need not
        // implement pc.
        return proxyForHandler(pc, (method, args) -> invokeAllMapped(targets, aStop, mapper, method, args));
    }

    public static <P> P proxyForAll(Class<P> pc, Collection<?> targets, boolean aStop) {
        return (P) Proxy.newProxyInstance(pc.getClassLoader(), new Class[]{pc}, (proxy, method, args) -> invokeAll(targets, pc, aStop, proxy, method, args));
    }

    public static <P> P proxyForHandler(Class<P> pc, Handler2 handler) {
        return (P) Proxy.newProxyInstance(pc.getClassLoader(), new Class[]{pc}, (proxy, method, args) -> invokeHandler(handler, proxy, method, args));
    }

    public static Object invokeHandler(Handler2 handler, Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            // Object methods run on the handler object itself rather than through handle.
            return method.invoke(handler, args);
        }
        if (handler != null) {
            Object mapped = handler.handle(method, args);
            // A value that isAcceptable rejects is not returned and falls through to defaultReturn
            // instead.
            if (isAcceptable(method.getReturnType(), mapped)) {
                return mapped;
            }
        }
        return defaultReturn(method, args);
    }

    public static Object invokeAllMapped(Collection<?> targets, boolean aStop, Mapper<?, ?> mapper, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(SENTINEL, args);
        }
        for (Object aspect : targets) {
            if (aspect == null) {
                continue;
            }
            // With aStop, the first mapped target that returns Boolean true ends the loop with
            // true, and later targets are never called. Without aStop, every target runs and all
            // results are discarded.
            if (aStop) {
                Object r = method.invoke(((Mapper<Object, ?>) mapper).map(aspect), args);
                if (isTrueResult(method.getReturnType(), r)) {
                    return true;
                }
            } else {
                method.invoke(((Mapper<Object, ?>) mapper).map(aspect), args);
            }
        }
        // Reached only when no target stopped the loop. A boolean method then answers false and
        // any other method its default, never a target's own result.
        return defaultReturn(method, args);
    }

    public static Object invokeAll(Collection<?> targets, Class<?> pc, boolean aStop, Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(SENTINEL, args);
        }
        for (Object aspect : targets) {
            if (aspect == null) {
                continue;
            }
            // Unlike invokeAllMapped, elements that do not implement pc are skipped rather than
            // called.
            if (pc.isAssignableFrom(aspect.getClass())) {
                Object r = method.invoke(aspect, args);
                if (aStop && isTrueResult(method.getReturnType(), r)) {
                    return true;
                }
            }
        }
        return defaultReturn(method, args);
    }

    public static boolean isTrueResult(Class<?> returnType, Object r) {
        // Only a Boolean true from a method whose return type is in BOOLEAN_TYPES counts. Any
        // other value, including null or true from a non-boolean method, does not stop the loop.
        return GenericTypes.BOOLEAN_TYPES.contains(returnType) && r instanceof Boolean && (Boolean) r;
    }

    // A value that does not fit the return type is only rejected for primitive return types.
    public static boolean isAcceptable(Class<?> returnType, Object mapped) {
        if (returnType == void.class || returnType.isInstance(mapped)) {
            return true;
        }
        return !GenericTypes.PRIMITIVE_TYPES.contains(returnType);
    }

    public static Object defaultReturn(Method method, Object[] args) {
        Class<?> returnType = method.getReturnType();
        if (returnType == void.class) {
            return null;
        }
        if (returnType == boolean.class || returnType == Boolean.class) {
            return false;
        }
        if (GenericTypes.NUMBER_TYPES.contains(returnType) || GenericTypes.CHAR_TYPES.contains(returnType)) {
            // The zero is boxed in the wrapper matching the return type so the proxy can unbox it.
            return zeroFor(returnType);
        }
        // Any return type not matched above, such as String or another interface, gets null.
        return null;
    }

    private static Object zeroFor(Class<?> t) {
        // The wrapper must match the return type: for a long method the proxy unboxes the result
        // as a Long, so an Integer zero would fail with ClassCastException.
        if (t == long.class || t == Long.class) {
            return 0L;
        }
        if (t == float.class || t == Float.class) {
            return 0f;
        }
        if (t == double.class || t == Double.class) {
            return 0d;
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) 0;
        }
        if (t == short.class || t == Short.class) {
            return (short) 0;
        }
        if (t == char.class || t == Character.class) {
            return (char) 0;
        }
        // Reached for int and Integer, and for any other type in NUMBER_TYPES not checked above;
        // all of these get an Integer zero.
        return 0;
    }
}
