package com.sankuai.meituan.switchtestenv;

/**
 * Loads the list of test environments in the background when the switcher starts, so the stored
 * environment is applied again.
 */
public final class EnvRefresher {

    private EnvRefresher() {
    }

    public static void init() {
        TestEnvSwitcher.ensureEnvLoaded(null);
    }
}
