package com.sankuai.common.utils;

import android.content.Context;

/**
 * Process check used by startup tasks.
 */
public class MainProcessCheck {

    /** True when the context runs in the app's main process. */
    public static boolean isMainProcess(Context context) {
        return context != null && ProcessUtils.isMainProcess(context);
    }
}
