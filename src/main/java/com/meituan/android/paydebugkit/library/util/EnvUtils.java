package com.meituan.android.paydebugkit.library.util;

import com.meituan.android.paybase.utils.DeviceUtils;
import com.meituan.android.paydebugkit.library.init.DebugSDK;

/**
 * The environment the app runs in: online is a release build (not debuggable), where the debug
 * kit's defaults are the online hosts.
 */
public final class EnvUtils {

    private EnvUtils() {
    }

    public static boolean isOnline() {
        return !DeviceUtils.isDebug(DebugSDK.getContext());
    }
}
