package com.sankuai.meituan.kernel.net.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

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
}
