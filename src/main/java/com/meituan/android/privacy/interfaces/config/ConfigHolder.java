package com.meituan.android.privacy.interfaces.config;

import com.meituan.android.privacy.impl.config.ConfigSource;

/**
 * The privacy configuration of the process, set once the privacy layer is initialized; null
 * before.
 */
public class ConfigHolder {

    public static volatile ConfigSource config;
}
