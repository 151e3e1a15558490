/*
 * Creates an instance of a named class by loading it, with initialization, through the given class
 * loader and calling the first declared constructor whose parameters fit the arguments. accepts
 * checks the count and each argument against its parameter type, using box to compare primitives
 * with their wrappers. Failures go to ServiceRegistry.notifyError and give null.
 */
package com.sankuai.meituan.serviceloader;

import java.lang.reflect.Constructor;

/**
 * 通过类名和构造参数创建实现类的实例
 */
public class InstanceFactory {

    /**
     * @param loader    加载实现类的 ClassLoader
     * @param className 实现类的全限定名
     * @param args      构造参数，可为空
     * @return 创建失败时返回 null，异常通过 {@link ServiceRegistry#notifyError(Throwable)} 回调
     */
    public static Object createInstance(ClassLoader loader, String className, Object[] args) {
        // A null args means a no-argument constructor is wanted.
        if (args == null) {
            args = new Object[0];
        }
        try {
            Class<?> clazz = Class.forName(className, true, loader);
            // Declared constructors include private ones, hence setAccessible;
            // getDeclaredConstructors has no set order, so when two constructors fit, either may
            // be picked.
            for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
                if (accepts(constructor.getParameterTypes(), args)) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            }
            ServiceRegistry.notifyError(new NoSuchMethodException(
                    "no constructor of " + className + " accepts " + args.length + " args"));
        } catch (Throwable t) {
            ServiceRegistry.notifyError(t);
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any reference type but no primitive.
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
