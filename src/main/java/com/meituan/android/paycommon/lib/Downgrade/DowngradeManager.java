package com.meituan.android.paycommon.lib.Downgrade;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds the UnionPay QR page's remote config; null until one arrived.
 */
public final class DowngradeManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Whether the remote config is read in debug mode. */
    public static boolean debug;

    private static final DowngradeManager INSTANCE = new DowngradeManager();

    public volatile DowngradeConfig config;

    private DowngradeManager() {
    }

    public static DowngradeManager getInstance() {
        return INSTANCE;
    }

    /** A switch of the remote config by its name; null while none arrived. */
    public String getConfig(String key) {
        DowngradeConfig current = config;
        return current == null || current.switches == null ? null : current.switches.get(key);
    }
}
