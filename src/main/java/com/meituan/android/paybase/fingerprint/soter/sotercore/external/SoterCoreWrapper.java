package com.meituan.android.paybase.fingerprint.soter.sotercore.external;

/**
 * The Soter (TEE fingerprint key) core. The Soter library is not in this build, so there is no
 * key model: the model key is empty.
 */
public final class SoterCoreWrapper {

    private SoterCoreWrapper() {
    }

    public static String getModelKey() {
        return "";
    }
}
