package com.meituan.met.mercury.load.core;

/**
 * What the download service is told about the app and its user.
 */
public interface LoadEnvironment {
    String getChannel();

    int getMobileAppId();

    String getUserId();

    String getUuid();
}
