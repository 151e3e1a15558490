package com.meituan.android.paybase.fingerprint.soter.soterexternal;

import android.content.Context;

/**
 * The Soter keys of the pay library. With no Soter library in this build no key exists, so none
 * needs an update.
 */
public final class SoterExternalHelper {

    private SoterExternalHelper() {
    }

    public static boolean isKeyNeedUpdate(Context context, String scene) {
        return false;
    }
}
