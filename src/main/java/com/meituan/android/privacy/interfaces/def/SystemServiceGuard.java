/*
 * Builds dynamic proxies for guard interfaces: create wraps a service object in this handler, and
 * every interface call goes through invoke. Object's own methods are answered by the proxy itself;
 * other calls are matched by findTarget to a service method with the same parameter types and a
 * name prefix, then called by reflection. A missing method, a null or mismatched result, or a
 * SecurityException is mapped to the zero value of the return type by defaultValue. The handler
 * keeps no state besides the service.
 */
package com.meituan.android.privacy.interfaces.def;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes a guard interface answer by calling the platform service it wraps. A guard method calls
 * the service method of the same name and parameter types; a guard name that adds words to the
 * service name (requestLocationUpdatesWithLooper, openOutputStreamWithMode) calls the service
 * method whose name it starts with. When there is no such method, the service is missing, or
 * the platform refuses the call, the guard answers null, false or 0.
 */
public class SystemServiceGuard implements InvocationHandler {

    /**
     * May be null; every guard call then answers the default value.
     */
    private final Object service;

    public SystemServiceGuard(Object service) {
        this.service = service;
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> guardType, Object service) {
        // The proxy implements only guardType and is defined in that interface's class loader.
        return (T) Proxy.newProxyInstance(guardType.getClassLoader(), new Class<?>[]{guardType},
                new SystemServiceGuard(service));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // equals, hashCode and toString are answered from the proxy's identity, so two guards over
        // one service are not equal.
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "Guard(" + service + ")";
            }
        }
        Method target = findTarget(method);
        if (target == null) {
            return defaultValue(method.getReturnType());
        }
        try {
            // Arguments pass unchanged, because findTarget already required identical parameter
            // types.
            Object result = target.invoke(service, args);
            Class<?> returnType = method.getReturnType();
            if (returnType == void.class) {
                return null;
            }
            // A null for a primitive return type, or a result of the wrong type such as a String
            // where the guard declares int, becomes the default; otherwise the proxy would throw
            // NullPointerException or ClassCastException in the caller.
            if (result == null || wrap(returnType).isInstance(result)) {
                return result == null ? defaultValue(returnType) : result;
            }
            return defaultValue(returnType);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Only a SecurityException becomes a default; any other exception from the service
            // reaches the caller unwrapped.
            if (cause instanceof SecurityException) {
                return defaultValue(method.getReturnType());
            }
            throw cause;
        }
    }

    private Method findTarget(Method method) {
        if (service == null) {
            return null;
        }
        Method best = null;
        for (Method candidate : service.getClass().getMethods()) {
            // Example: openOutputStreamWithMode, with the same parameters as openOutputStream,
            // matches it because its name starts with that name. Among several matches the longest
            // name wins, so an exact name beats any shorter prefix.
            if (!method.getName().startsWith(candidate.getName())
                    || !java.util.Arrays.equals(candidate.getParameterTypes(), method.getParameterTypes())) {
                continue;
            }
            if (best == null || candidate.getName().length() > best.getName().length()) {
                best = candidate;
            }
        }
        return best;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        // After the checks above only char is left, because invoke returns before calling this for
        // void.
        return Character.class;
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        // Only int remains at this point, so it is boxed as Integer 0.
        return 0;
    }
}
