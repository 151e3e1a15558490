/*
 * Reads the Logan upload and test endpoints from the region info service by key.
 */
package com.dianping.networklog.store;

import android.support.annotation.VisibleForTesting;

import com.meituan.android.regioninfo.serviceinterface.RegionInfoService;
import com.meituan.android.regioninfo.serviceinterface.utils.RegionInfoServices;

public final class LoganUrls {

    public static String getUrl() {
        return getRegionInfo("Logan.url");
    }

    @VisibleForTesting
    public static String getRegionInfo(String key) {
        // The result is an empty string when the service lookup throws or returns null. Otherwise
        // it is whatever getString returns for the key.
        String value = "";
        RegionInfoService regionInfoService;
        try {
            regionInfoService = RegionInfoServices.getRegionInfoService();
        } catch (Exception e) {
            return "";
        }
        if (regionInfoService != null) {
            value = regionInfoService.getString(key);
        }
        return value;
    }

    public static String getTestUrl() {
        return getRegionInfo("Logan.testUrl");
    }

}
