package com.meituan.android.common.kitefly;

/**
 * The log SDK's debug switch: callers build extra debug text only while enabled is on.
 */
public final class KiteFlyDebug {

    public static volatile boolean enabled;

    private KiteFlyDebug() {
    }
}
