package com.meituan.android.pay.base.config;

/**
 * The name callers use for the pay config registry; it lives in ConfigManager2.
 */
public class ConfigManager extends ConfigManager2 {
}
