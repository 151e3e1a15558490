package com.meituan.android.common.kitefly;

/**
 * The log SDK's debug switch: callers build extra debug text only while f_3 is on.
 */
public final class p {

    public static volatile boolean f_3;

    private p() {
    }
}
