package com.meituan.android.privacy.interfaces.monitor;

/**
 * The monitors the host registers; null when none is.
 */
public class PrivacyMonitor {
    public static volatile NetFilterMonitor netFilterMonitor;
}
