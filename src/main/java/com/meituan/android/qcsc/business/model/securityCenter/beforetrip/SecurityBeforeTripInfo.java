package com.meituan.android.qcsc.business.model.securityCenter.beforetrip;

import java.io.Serializable;

/**
 * The safety panel shown before a trip, as the server sends it.
 */
public class SecurityBeforeTripInfo implements Serializable {

    /**
     * Seconds between two banners.
     */
    public int bannerInterval;

    public String tripShareUrlMT;
}
