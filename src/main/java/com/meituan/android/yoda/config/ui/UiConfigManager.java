package com.meituan.android.yoda.config.ui;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * Holds the UI config that the host set for the risk-check screens; the default config stands in
 * when none (or one with only the base settings) is set.
 */
public final class UiConfigManager {

    private static volatile BaseUiConfig config;
    private static volatile UiConfig defaultConfig;

    public static void set(Context context, @Nullable BaseUiConfig uiConfig) {
        config = uiConfig;
    }

    public static void clear() {
        config = null;
    }

    public static UiConfig get() {
        BaseUiConfig current = config;
        if (current instanceof UiConfig) {
            return (UiConfig) current;
        }
        if (defaultConfig == null) {
            defaultConfig = new DefaultUiConfig();
        }
        return defaultConfig;
    }
}
