package com.meituan.passport.plugins;

/**
 * Tells passport which server environment the host runs against: 1 production, 2 stage, 3 test.
 * The host replaces it through PluginManager; by default it is production.
 */
public class EnvironmentHook {

    public int getEnvType() {
        return 1;
    }
}
