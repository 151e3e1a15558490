package com.meituan.android.qcsc.basesdk.env;

/**
 * The host app's environment as the business sees it.
 */
public class QcsEnv {

    /**
     * The host app's settings (scheme, host...), or null before the host has given them.
     */
    public static EnvConfig getAppInfo() {
        return EnvManager.getEnvConfig();
    }
}
