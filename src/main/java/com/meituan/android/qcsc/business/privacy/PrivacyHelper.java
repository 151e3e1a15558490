package com.meituan.android.qcsc.business.privacy;

/**
 * The privacy token that the business asks permissions and sensitive data with.
 */
public class PrivacyHelper {

    public static String getToken() {
        return ConfigKeys.getKey();
    }

    public static String getPrivacyToken() {
        return ConfigKeys.getKey();
    }
}
