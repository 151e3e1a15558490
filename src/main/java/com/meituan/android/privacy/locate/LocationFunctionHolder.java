package com.meituan.android.privacy.locate;

/**
 * Holds the privacy-checked location service that the host hands to modules; null until the host
 * sets one.
 */
public class LocationFunctionHolder {

    public static volatile PrivacyLocationService locationFunction;

    public static PrivacyLocationService getLocationFunction() {
        return locationFunction;
    }

    public static void setLocationFunction(PrivacyLocationService function) {
        locationFunction = function;
    }
}
