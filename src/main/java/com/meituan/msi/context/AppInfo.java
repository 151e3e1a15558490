/*
 * Supplies the scheme, authentication token and host of the running app.
 */
package com.meituan.msi.context;

public interface AppInfo {
    String getScheme();

    String getAuthToken();

    String getHost();
}
