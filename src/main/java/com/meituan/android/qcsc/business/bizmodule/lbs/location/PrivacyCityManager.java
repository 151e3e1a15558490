package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import com.meituan.android.qcsc.business.model.location.CityInfo;

/**
 * Holds the city whose privacy rules apply, as the mini-program last reported it.
 */
public class PrivacyCityManager {

    public static volatile CityInfo privacyCity;

    public static void setPrivacyCity(CityInfo cityInfo) {
        privacyCity = cityInfo;
    }

    public static CityInfo getPrivacyCity() {
        return privacyCity;
    }
}
