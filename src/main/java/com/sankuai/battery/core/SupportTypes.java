package com.sankuai.battery.core;

/**
 * When a battery monitor runs: only in the background, only in the foreground, or in both.
 */
public final class SupportTypes {

    private SupportTypes() {
    }

    public enum SupportMode {
        SupportBgType,
        SupportFgType,
        SupportBgAndFgType
    }
}
