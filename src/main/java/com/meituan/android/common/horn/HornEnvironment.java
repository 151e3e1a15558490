package com.meituan.android.common.horn;

/**
 * Where configs are fetched from: the base and backup URLs, and a transport that takes priority
 * over the built-in ones when set.
 */
public interface HornEnvironment {

    String getBaseUrl();

    String getBackupBaseUrl();

    com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getCallFactory();
}
