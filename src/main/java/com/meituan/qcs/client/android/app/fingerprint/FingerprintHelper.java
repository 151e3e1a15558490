/*
 * Hands out one lazily built FingerprintManager backed by DeviceFingerprintInfoProvider, shared
 * through a holder-class singleton.
 */
package com.meituan.qcs.client.android.app.fingerprint;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.fingerprint.FingerprintManager;

public class FingerprintHelper {

    public FingerprintManager fingerprintManager;

    public FingerprintHelper() {

    }

    public FingerprintManager getFingerprintManager(@NonNull Context context) {
        // Only the first call's context builds the manager; later calls return that same manager
        // whatever context they pass.
        if (fingerprintManager == null) {
            fingerprintManager = new FingerprintManager(context, new DeviceFingerprintInfoProvider(context));
        }
        return fingerprintManager;
    }

    public static FingerprintHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {

        public static final FingerprintHelper instance = new FingerprintHelper();

        public static FingerprintHelper getInstance() {
            return instance;
        }
    }
}
