package com.meituan.android.mrn.utils.config;

import java.lang.reflect.Type;

/**
 * One source of a config item's value.
 */
public interface ConfigFetcher {
    /**
     * The value of the item in this source as the given type, or null when the source has none.
     */
    Object fetch(Type type);
}
