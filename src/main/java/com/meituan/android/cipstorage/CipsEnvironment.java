package com.meituan.android.cipstorage;

/**
 * Facts of the device and user that the storage governance picks its strategy by.
 */
public class CipsEnvironment {

    /**
     * The name of the clean strategy this user is under: the storage-sensitive clean for a
     * storage-sensitive user, else the experiment arena the user was put in ("default" if none).
     */
    public static String resolveStrategyName() {
        if (CIPSStrategy.getStorageSensitiveType() == CIPSStrategy.SENSITIVE_USER_TYPE) {
            return CIPSStrategy.STORAGE_SENSITIVE_CLEAN;
        }
        return CIPSStrategy.getAbArenaKey();
    }
}
