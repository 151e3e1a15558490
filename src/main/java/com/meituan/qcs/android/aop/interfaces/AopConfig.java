package com.meituan.qcs.android.aop.interfaces;

/**
 * Identifiers of the host app that the AOP library sends with its requests.
 */
public interface AopConfig {
    String getPlatform();

    String getAppId();

    String getPartnerId();

    String getSource();

    String getUuid();

    String getChannel();
}
