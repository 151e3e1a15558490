package com.meituan.android.degrade.interfaces.network;

/**
 * Network quality as reported by the NetStatusProvider.
 */
public enum NetStatus {
    UNKNOWN,
    OFFLINE,
    BAD,
    MODERATE,
    GOOD
}
