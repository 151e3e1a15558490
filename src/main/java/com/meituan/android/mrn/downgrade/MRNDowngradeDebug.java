package com.meituan.android.mrn.downgrade;

/**
 * The debug switch that makes a page whose bundle fails fall back to the bundle rather than to its
 * degraded page.
 */
public class MRNDowngradeDebug {
    private static final MRNDowngradeDebug INSTANCE = new MRNDowngradeDebug();

    private volatile boolean downgradeUseBundle;

    public static MRNDowngradeDebug getInstance() {
        return INSTANCE;
    }

    public boolean isDowngradeUseBundle() {
        return downgradeUseBundle;
    }

    public void setDowngradeUseBundle(boolean downgradeUseBundle) {
        this.downgradeUseBundle = downgradeUseBundle;
    }
}
