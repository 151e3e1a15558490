/*
 * Shared constants for the card scanner: string keys, a module name and the side codes none, front
 * and back as 0, 1 and 2. visionCenterName, showHelpKey and helpShown are mutable statics, so any
 * class can change them for the whole process; helpShown starts false.
 */
package com.meituan.android.edfu.cardscanner.config;

public class ScannerConfig {

    public static final String businessIdKey = "key_business_id";
    public static final String moduleName = "edfucardscanner";
    public static final String cardTypeKey = "key_card_type";
    public static final String overTimeKey = "key_card_scan_over_time";
    public static final String intervalTimeKey = "key_card_scan_interval_time";
    public static final int typeNone = 0;
    public static final int typeFront = 1;
    public static final int typeBack = 2;

    public static String visionCenterName = "visioncenter_cardscanner";
    public static String showHelpKey = "cardscanner_show_help";

    public static boolean helpShown = false;

}
