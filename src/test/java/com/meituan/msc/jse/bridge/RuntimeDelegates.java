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
                    if (type == boolean.class) {
                        return Boolean.FALSE;
                    }
                    // Each its own return: in one conditional the boxed numbers would all become Double.
                    if (type == long.class) {
                        return Long.valueOf(0);
                    }
                    if (type == double.class) {
                        return Double.valueOf(0);
                    }
                    return type == float.class ? (Object) Float.valueOf(0) : Integer.valueOf(0);
                });
    }
}
