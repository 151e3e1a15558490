package com.meituan.metrics.util;

/**
 * Byte counts of one traffic summary: all that was received and sent, and the part of it that
 * went over the mobile network while the app was in the background.
 */
public class TrafficStats {

    public long rxBytes;
    public long txBytes;
    public long rxBgMobileBytes;
    public long txBgMobileBytes;
    public long total;
    public long wifiBytes;
    public long mobileBytes;
    public long foregroundBytes;
    public long backgroundBytes;
}
