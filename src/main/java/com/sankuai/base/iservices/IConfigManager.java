/*
 * Declares a string key-value configuration store with two cache levels, primary 0 and secondary
 * 1, and a source-only CacheLevel annotation for level parameters.
 */
package com.sankuai.base.iservices;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IConfigManager {
    int CACHE_LEVEL_PRIMARY = 0;
    int CACHE_LEVEL_SECONDARY = 1;

    void setValue(String str, String str2);

    String getValue(String str);

    String getValue(String str, String str2);

    void removeValue(String str);

    void setProperty(String str, String str2, @CacheLevel int i);

    @Retention(RetentionPolicy.SOURCE)
    @interface CacheLevel {
    }
}
