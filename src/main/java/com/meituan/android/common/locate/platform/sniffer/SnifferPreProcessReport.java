package com.meituan.android.common.locate.platform.sniffer;

/**
 * Entry points for the sniffer reports of the sdk's triggers and scans.
 */
public class SnifferPreProcessReport {

    public static void snifferSuccess(SnifferReporter.SnifferModel model) {
        SnifferReporter.common(model);
    }

    public static void snifferError(SnifferReporter.SnifferModel model) {
        SnifferReporter.error(model);
    }

    public static void startScanWifi(boolean isNewWifiStrategy) {
        snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_wifi_scan", isNewWifiStrategy ? "new_strategy" : "old_strategy"));
    }
}
