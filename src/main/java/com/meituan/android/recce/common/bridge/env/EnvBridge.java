/*
 * Returns device and app environment info as bytes, refreshing the screen metrics before the info
 * is built.
 */
package com.meituan.android.recce.common.bridge.env;

import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.utils.ScreenUtils;

public class EnvBridge extends CustomApi {

    @RecceInterface(paramsList = {}, resultList = {"os", "os.ANDROID", "osVersion", "device", "appName", "appVersion",
            "recceVersion", "displayWidth", "displayHeight", "userId", "uuid", "pixelRatio",
            "appLayoutDirection", "recceNetEnv"})
    public byte[] getEnv() {
        // The metrics are initialized first, so the display values are current when EnvInfoBuilder
        // assembles its string.
        prepareEnv();
        return new EnvInfoBuilder(getContext()).build().toString().getBytes();
    }

    public final void prepareEnv() {
        ScreenUtils.initMetrics(getContext());
    }
}
