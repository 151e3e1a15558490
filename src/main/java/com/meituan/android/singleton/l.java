package com.meituan.android.singleton;

import com.meituan.android.common.fingerprint.FingerprintManager;

/**
 * Short accessor of the shared fingerprint manager.
 */
public class l {

    public static FingerprintManager b() {
        return FingerprintManagerSingleton.getFingerprintManager();
    }
}
