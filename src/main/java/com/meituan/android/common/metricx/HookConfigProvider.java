package com.meituan.android.common.metricx;

import com.meituan.android.common.metricx.bytehook.HookConfig;

/**
 * Gives the native hook manager its config.
 */
public interface HookConfigProvider {

    HookConfig getConfig();
}
