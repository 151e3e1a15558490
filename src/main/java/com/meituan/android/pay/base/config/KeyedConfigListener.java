package com.meituan.android.pay.base.config;

/**
 * Pairs a config key with a callback that receives its new string value.
 */
public interface KeyedConfigListener {
    String getKey();

    void onValueChanged(String configString);
}
