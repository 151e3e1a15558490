package com.meituan.android.mrn.config.horn;

import com.facebook.common.logging.FLog;

/**
 * The light engine's log: "[category@api] = message" under the engine tag "MRNLightEngine", the
 * form and tag of the out {@code LightEngineUtils.logBundleMessage}.
 */
public class HornLogger {
    public static final String ENGINE_TAG = "MRNLightEngine";

    public static void logBundleMessage(String category, String api, String message) {
        FLog.J(ENGINE_TAG, "[" + category + "@" + api + "] = " + message);
    }
}
