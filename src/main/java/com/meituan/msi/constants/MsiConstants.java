/*
 * String keys and event names shared across the msi code, plus a few int constants.
 */
package com.meituan.msi.constants;

public class MsiConstants {
    /**
     * The key constants below sit next to this URL, but nothing in this class joins them to it.
     */
    public static final String cashierLaunchUrl = "meituanpayment://cashier/launch";
    public static final String cashierTypeKey = "cashier_type";
    public static final String tradeNumberKey = "trade_number";
    public static final String payTokenKey = "pay_token";
    public static final String extraDataKey = "extra_data";
    public static final String callbackUrlKey = "callback_url";
    public static final String extraStaticsKey = "extra_statics";
    public static final String merchantNoKey = "merchant_no";
    public static final String locationUpdateEventName = "locationUpdateEvent";
    public static final String onLocationChangeName = "onLocationChange";
    public static final String defaultBizIdKey = "msi_default_buzId";
    public static final String recordPagePathKey = "record_page_path";
    /**
     * 97, 114 and 98 are the ASCII codes of lowercase a, r and b.
     */
    public static final int charA = 97;
    public static final int charR = 114;
    public static final int charB = 98;
    /**
     * The same -1 that MpViewUtils returns when a page or view id is missing.
     */
    public static final int invalidValue = -1;
    public static final String dynamicConfigKey = "_msi_dynamic_config";
}
