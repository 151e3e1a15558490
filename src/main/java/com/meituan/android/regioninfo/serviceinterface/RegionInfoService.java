/*
 * Declares a lookup of a string by key and a lookup of a typed service by name.
 */
package com.meituan.android.regioninfo.serviceinterface;

public interface RegionInfoService {
    String getString(String key);
    <T> T getService(final String name, final Class<T> service);
}
