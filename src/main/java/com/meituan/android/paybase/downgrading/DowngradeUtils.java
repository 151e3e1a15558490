package com.meituan.android.paybase.downgrading;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.utils.DeviceUtils;

/**
 * Tells whether the pay library runs as a release build, where the remote downgrade switches are
 * in force; a debug build reads the test configs instead.
 */
public final class DowngradeUtils {

    private DowngradeUtils() {
    }

    public static boolean isRelease() {
        return !DeviceUtils.isDebug(PayConfig.getContext());
    }

    public static boolean isDowngradeEnabled() {
        return isRelease();
    }
}
