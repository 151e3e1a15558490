package com.sankuai.meituan.mtliveqos.common;

/**
 * The app's identity that the QoS reports carry, set once through QosConfig.setReporter.
 */
public interface QosInfo {
    String getAppKey();

    int getAppId();

    String getUUID();

    String getUserId();

    boolean isDebug();
}
