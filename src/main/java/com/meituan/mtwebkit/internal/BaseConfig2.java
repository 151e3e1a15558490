package com.meituan.mtwebkit.internal;

import android.os.Build;

/**
 * Build facts of the web view kernel's process.
 */
public class BaseConfig2 {

    /** True when this process runs a 64-bit ABI (the first ABI the device supports for it). */
    public static boolean is64Bit() {
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0
                && Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0
                && Build.SUPPORTED_ABIS[0].equals(Build.SUPPORTED_64_BIT_ABIS[0]);
    }

    /** The name of the kernel package this process loads: the one of its ABI. */
    public static String getSelfFileName() {
        return is64Bit() ? "mtwebview_64" : "mtwebview_32";
    }
}
