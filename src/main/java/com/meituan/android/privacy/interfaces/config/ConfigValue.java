/*
 * Wraps one optional configuration string, where null stands for no value.
 */
package com.meituan.android.privacy.interfaces.config;

import android.support.annotation.Nullable;

/**
 * One value of the privacy configuration, or none.
 */
public class ConfigValue {

    /**
     * A shared instance for a missing value; empty() returns it, so no object is made for each
     * miss.
     */
    public static final ConfigValue EMPTY = new ConfigValue(null);

    @Nullable
    public final String value;

    public ConfigValue(@Nullable String value) {
        this.value = value;
    }

    public static ConfigValue empty() {
        return EMPTY;
    }

    public boolean isEmpty() {
        // Only null counts as empty.
        return value == null;
    }
}
