/*
 * Compile-time constants naming the release build type, this package's name and a debug flag set
 * to off.
 */
package com.meituan.android.common.horn.sharkpush;

public final class SharkPushConfig {
    public static final String buildType = "release";

    public static final String packageName = "com.meituan.android.common.horn.sharkpush";
    public static final boolean DEBUG = false;

}
