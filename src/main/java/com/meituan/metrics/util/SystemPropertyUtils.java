package com.meituan.metrics.util;

import java.lang.reflect.Method;

/**
 * Reads a system property (android.os.SystemProperties) through reflection.
 */
public final class SystemPropertyUtils {

    private SystemPropertyUtils() {
    }

    /**
     * The value of the property, or def when it is unset or unreadable.
     */
    public static String get(String key, String def) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Throwable e) {
            return def;
        }
    }
}
