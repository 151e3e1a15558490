package com.dianping.nvtunnelkit.utils;

import android.content.Context;

import com.meituan.android.common.metricx.utils.AppStateUtils;
import com.sankuai.common.utils.ProcessUtils;

/**
 * Process facts that the tunnel kit needs.
 */
public class ProcessUtils2 {

    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }

    /** What follows ':' in this process's name, "" for the main process. */
    public static String getProcessSuffix() {
        String name = ProcessUtils.getCurrentProcessName();
        int colon = name == null ? -1 : name.indexOf(':');
        return colon < 0 ? "" : name.substring(colon + 1);
    }

    /** No activity of this process is started. */
    public static boolean isBackground(Context context) {
        return AppStateUtils.isBackground(context);
    }
}
