package com.meituan.android.paybase.utils;

/**
 * Resolves a key that names a class of the app into a new instance of it, by reflection.
 */
public final class ContainerHost {

    private ContainerHost() {
    }

    public static Object resolve(String key) throws Throwable {
        return Class.forName(key).newInstance();
    }
}
