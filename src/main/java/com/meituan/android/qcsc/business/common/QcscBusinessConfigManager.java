package com.meituan.android.qcsc.business.common;

/**
 * Answers the settings of the host package that the business reads, such as the lowest MRN
 * bundle version it accepts; the host's {@link AppInfoProvider} holds them.
 */
public class QcscBusinessConfigManager {

    private static final QcscBusinessConfigManager INSTANCE = new QcscBusinessConfigManager();

    public static QcscBusinessConfigManager get() {
        return INSTANCE;
    }

    /**
     * The host's provider, or null before the host has set one.
     */
    public AppInfoProvider getPackageConfig() {
        return ServiceManager.getInstance().getProvider();
    }
}
