package com.meituan.android.qcsc.business.model.securityCenter.beforetrip;

import java.io.Serializable;
import java.util.List;

/**
 * The safety panel shown before a trip, as the server sends it.
 */
public class SecurityBeforeTripInfo implements Serializable {

    public List<SecurityBanner> bannerList;

    /**
     * Seconds between two banners.
     */
    public int bannerInterval;

    public String tripShareUrlMT;

    public List<SecurityConvoy> convoyList;

    public SecurityColumn specialColumn;
}
