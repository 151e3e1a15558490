package com.meituan.android.pay.base.config;

/**
 * Describes a config by the class it is stored under and its default value.
 */
public interface TypedConfig<T> {
    Class<T> getType2();

    T getDefaultValue();
}
