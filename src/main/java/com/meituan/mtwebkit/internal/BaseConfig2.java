package com.meituan.mtwebkit.internal;

import com.sankuai.common.utils.ProcessUtils;

/**
 * Build facts of the web view kernel's process.
 */
public class BaseConfig2 {

    /** True when this process runs a 64-bit ABI (as the runtime of this process reports it). */
    public static boolean is64Bit() {
        return ProcessUtils.is64Bit();
    }

    /** The name of the kernel package this process loads: the one of its ABI. */
    public static String getSelfFileName() {
        return is64Bit() ? "mtwebview_64" : "mtwebview_32";
    }
}
