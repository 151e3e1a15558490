package com.meituan.android.paybase.utils;

import android.os.Bundle;

/**
 * Saves a screen's persisted fields into its instance state and restores them (see
 * PersistStateUtils).
 */
public class InstanceStateUtils {

    public static void save(Object target, Class<?> clazz, Bundle outState) {
        PersistStateUtils.saveState(target, clazz, outState);
    }

    public static void restore(Object target, Class<?> clazz, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            PersistStateUtils.restoreState(target, clazz, savedInstanceState);
        }
    }
}
