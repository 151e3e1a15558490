package com.meituan.android.neohybrid.cache;

import android.text.TextUtils;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.singleton.FingerprintManagerSingleton;

/**
 * Device values that are slow to read, read once and kept for the process.
 */
public final class NeoDeviceCache {
    public static volatile String fingerprint;

    private NeoDeviceCache() {
    }

    /**
     * The device fingerprint, or "" while it can't be read (it is read again next time).
     */
    public static String getFingerprint() {
        String cached = fingerprint;
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        try {
            FingerprintManager manager = FingerprintManagerSingleton.getFingerprintManager();
            cached = manager == null ? null : manager.fingerprint();
        } catch (Exception e) {
            cached = null;
        }
        if (TextUtils.isEmpty(cached)) {
            return "";
        }
        fingerprint = cached;
        return cached;
    }

    public static String getDeviceFingerprint() {
        return getFingerprint();
    }
}
