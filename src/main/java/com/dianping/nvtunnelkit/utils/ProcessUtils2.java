package com.dianping.nvtunnelkit.utils;

import android.content.Context;

import com.sankuai.common.utils.ProcessUtils;

/**
 * Process facts that the tunnel kit needs.
 */
public class ProcessUtils2 {

    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }
}
