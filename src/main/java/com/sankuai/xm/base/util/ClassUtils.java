package com.sankuai.xm.base.util;

/**
 * Class lookups that answer null instead of throwing.
 */
public class ClassUtils {

    /** The class of that name, or null when it can't be loaded. */
    public static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
