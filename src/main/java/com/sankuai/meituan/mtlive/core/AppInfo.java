/*
 * Contract for the app key, numeric app ID, UUID and user ID.
 */
package com.sankuai.meituan.mtlive.core;

/**
 * 直播基础的应用信息，包含appId、appKey、uuid
 */
public interface AppInfo {
    String getAppKey();

    int getAppId();

    String getUUID();

    String getUserId();
}
