package com.meituan.mtwebkit.internal;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls the static methods of a kernel class that is loaded only at run time (a glue bridge of
 * the kernel package) by name. A class or method that can't be found fails with a
 * RuntimeException.
 */
public class IdleTaskScheduler {
    private final Class<?> target;
    private Object result;

    private IdleTaskScheduler(Class<?> target) {
        this.target = target;
    }

    public static IdleTaskScheduler load(String className, ClassLoader classLoader) {
        try {
            return new IdleTaskScheduler(Class.forName(className, true, classLoader));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls the static method of that name taking as many arguments as given. */
    public IdleTaskScheduler invoke(String methodName, Object... args) {
        for (Method method : target.getDeclaredMethods()) {
            if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterTypes().length == args.length) {
                try {
                    method.setAccessible(true);
                    result = method.invoke(null, args);
                    return this;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RuntimeException(new NoSuchMethodException(target.getName() + "." + methodName));
    }

    /** What the last invoked method returned. */
    public Object result() {
        return result;
    }
}
