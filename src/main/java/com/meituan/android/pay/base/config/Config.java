/*
 * Joins a typed default value and a keyed change listener in one interface.
 */
package com.meituan.android.pay.base.config;

public interface Config<T> extends TypedConfig<T>, KeyedConfigListener {
    @Override
    String getKey();

    @Override
    void onValueChanged(String configString);
}
