package com.meituan.android.common.locate;

/**
 * String options that a location loader reads, such as "deliverInterval" or "isNeedGps".
 */
public interface LoadConfig {

    String get(String key);

    void set(String key, String value);
}
