package com.meituan.msc.jse.bridge;

import java.lang.reflect.Proxy;

/**
 * A page runtime for tests: each call goes to the given answer; one it leaves unanswered (null)
 * gets its type's zero value, so every switch is off.
 */
public final class RuntimeDelegates {

    public interface Answer {
        Object answer(String method, Object[] args);
    }

    public static IRuntimeDelegate answering(final Answer answer) {
        return (IRuntimeDelegate) Proxy.newProxyInstance(IRuntimeDelegate.class.getClassLoader(),
                new Class<?>[]{IRuntimeDelegate.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return "equals".equals(method.getName()) ? proxy == args[0]
                                : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : "RuntimeDelegate";
                    }
                    Object result = answer.answer(method.getName(), args);
                    Class<?> type = method.getReturnType();
                    if (result != null || !type.isPrimitive() || type == void.class) {
                        return result;
                    }
                    return type == boolean.class ? Boolean.FALSE : type == long.class ? Long.valueOf(0)
                            : type == double.class ? Double.valueOf(0) : type == float.class ? Float.valueOf(0) : Integer.valueOf(0);
                });
    }
}
