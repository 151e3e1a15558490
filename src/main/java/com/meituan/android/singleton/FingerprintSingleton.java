package com.meituan.android.singleton;

import com.meituan.android.common.fingerprint.FingerprintManager;

/**
 * The shared fingerprint manager.
 */
public class FingerprintSingleton {

    public static FingerprintManager getFingerprintManager() {
        return FingerprintManagerSingleton.getFingerprintManager();
    }
}
