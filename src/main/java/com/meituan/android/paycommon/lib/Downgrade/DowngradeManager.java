package com.meituan.android.paycommon.lib.Downgrade;

/**
 * Holds the UnionPay QR page's remote config; null until one arrived.
 */
public final class DowngradeManager {

    /** Whether the remote config is read in debug mode. */
    public static boolean debug;

    private static final DowngradeManager INSTANCE = new DowngradeManager();

    public volatile DowngradeConfig config;

    private DowngradeManager() {
    }

    public static DowngradeManager getInstance() {
        return INSTANCE;
    }
}
