/*
 * Read-only view of an app's id, version and name, handed to prefetch providers.
 */
package com.meituan.msc.lib.interfaces.prefetch;

public interface PrefetchAppInfo {

    String getAppId();

    String getAppVersion();

    String getAppName();

}
