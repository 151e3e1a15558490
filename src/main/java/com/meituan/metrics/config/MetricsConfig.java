package com.meituan.metrics.config;

import android.text.TextUtils;

/**
 * The monitors' settings; every named page is sampled.
 */
public class MetricsConfig {

    private static final MetricsConfig INSTANCE = new MetricsConfig();

    public static MetricsConfig getInstance() {
        return INSTANCE;
    }

    private final MetricsRemoteConfigV2 remoteConfigV2 = new MetricsRemoteConfigV2();

    public MetricsRemoteConfigV2 getRemoteConfigV2() {
        return remoteConfigV2;
    }

    public MetricsRemoteConfigV2 getConfig() {
        return remoteConfigV2;
    }

    public MetricsRemoteConfigV2.BatteryConfig getBatteryConfig() {
        return remoteConfigV2.battery;
    }

    /**
     * The extra page-level battery sampling; off unless a config turns it on.
     */
    public boolean isDajuPageEnabled() {
        return false;
    }

    /**
     * Whether business modules' own tags go into the page tags of this app; off by default.
     */
    public boolean isBizModuleTagsEnabled(String appKey) {
        return false;
    }

    /**
     * Whether pages of every tech stack are monitored for this app, not only web pages; off by
     * default.
     */
    public boolean isAllPagesMonitored(String appKey) {
        return false;
    }

    /**
     * Whether the responses of the page are measured: every named page.
     */
    public boolean isResponseEnabled(String pageName) {
        return isPageEnabled(pageName);
    }

    /**
     * Whether a response report carries the business module of its touch; off by default.
     */
    public boolean isBizModuleReportEnabled(String pageNickname) {
        return false;
    }

    /**
     * Whether the scroll hitch of the page is measured, with its business modules: every named
     * page.
     */
    public boolean isScrollHitchEnabled(String pageName) {
        return isPageEnabled(pageName);
    }

    /**
     * Whether the scroll frames reported from the page's script also count per business module;
     * off by default.
     */
    public boolean isBizModuleEnabled(String pageName) {
        return false;
    }

    public boolean isPageEnabled(String pageName) {
        return !TextUtils.isEmpty(pageName);
    }
}
