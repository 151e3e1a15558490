package com.meituan.android.yoda.plugins;

/**
 * Gives the device fingerprint that verifications send.
 */
public interface FingerprintProvider {

    String requestfingerPrint();
}
