package com.sankuai.meituan.kernel.net.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;

/**
 * Helpers of the net kernel.
 */
public class NetUtils {

    public static final String STORAGE_CHANNEL = "mtplatform_kernel_net";

    /**
     * The storage where the net kernel keeps its switches.
     */
    public static CIPStorageCenter getStorageCenter(Context context) {
        return CIPStorageCenter.instance(context, STORAGE_CHANNEL);
    }

    /**
     * Whether the risk component may sign the kernel's requests: on unless the common config
     * turns it off.
     */
    public static boolean isEnabled(Context context) {
        return context != null && NetTunnelConfig.isUseRiskComponent();
    }

    public static boolean isRiskSupported(Context context) {
        return isEnabled(context);
    }
}
