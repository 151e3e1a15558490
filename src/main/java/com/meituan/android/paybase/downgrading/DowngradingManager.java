package com.meituan.android.paybase.downgrading;

/**
 * The pay library's downgrade switches. No downgrade config is loaded in this build, so none is
 * on.
 */
public final class DowngradingManager {

    private DowngradingManager() {
    }

    /** Whether the Horn configs must not be read in debug mode. */
    public static boolean isHornDebugDisabled() {
        return false;
    }
}
