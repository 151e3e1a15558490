/*
 * Supplies the host app's context, current location, optional Gson and encryption function, which
 * the fingerprint manager uses to build its payload.
 */
package com.meituan.qcs.fingerprint;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;

public interface FingerprintHook {
    @NonNull
    Context getContext();

    @NonNull
    FingerprintInfo.Location2 getLocation();

    @Nullable
    Gson getGson();

    String encrypt(String origin);
}
