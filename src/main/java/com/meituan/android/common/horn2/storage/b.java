package com.meituan.android.common.horn2.storage;

/**
 * The test environment chosen for a config in the dev tools.
 */
public class b {
    public static String b(String hornKey) {
        return HornDebugStorage.getTestEnvName(hornKey);
    }
}
