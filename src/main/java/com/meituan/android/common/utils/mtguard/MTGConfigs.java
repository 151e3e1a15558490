package com.meituan.android.common.utils.mtguard;

/**
 * Fixed values of the guard SDK.
 */
public class MTGConfigs {

    public static final String MTG_VERSION_NAME = "5.0.0";

    /**
     * The SDK's version name, sent with its reports.
     */
    public static String getMtgVN() {
        return MTG_VERSION_NAME;
    }
}
