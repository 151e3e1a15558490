package com.meituan.android.neohybrid.neo.notification;

/**
 * Told by the core when its page fails to load.
 */
public interface NotificationListener {
    void reportWebError(String url, String errorCode, String errorMsg);
}
