package com.meituan.android.yoda.config.verify;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.android.yoda.YodaEntrance;

/**
 * Keeps the host's verify config in {@link YodaEntrance#verifyConfig}, where the SDK reads it.
 */
public final class VerifyConfigManager {

    private VerifyConfigManager() {
    }

    public static void set(Context context, @Nullable VerifyConfig config) {
        YodaEntrance.verifyConfig = config;
    }

    public static void clear() {
        YodaEntrance.verifyConfig = null;
    }
}
