package com.meituan.android.common.horn2.storage;

/**
 * The test environment chosen for a config in the dev tools.
 */
public class DevTestEnv {
    public static String getTestEnvName(String hornKey) {
        return HornDebugStorage.getTestEnvName(hornKey);
    }
}
