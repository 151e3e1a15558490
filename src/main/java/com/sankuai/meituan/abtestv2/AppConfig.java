package com.sankuai.meituan.abtestv2;

/**
 * The app facts that experiment requests carry.
 */
public interface AppConfig {

    String getAppName();

    String getVersion();

    String getUuid();

    String getCityId();
}
