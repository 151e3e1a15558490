/*
 * Looks up a RegionInfoService implementation through ServiceRegistry under the base_region_info
 * key.
 */
package com.meituan.android.regioninfo.serviceinterface.utils;

import static com.meituan.android.regioninfo.serviceinterface.model.BaseRegionInfoConfig.BASE_REGION_INFO;

import com.meituan.android.regioninfo.serviceinterface.RegionInfoService;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

public class RegionInfoServices {

    public static RegionInfoService getRegionInfoService() {
        final List<RegionInfoService> services = ServiceRegistry.loadServices(RegionInfoService.class, BASE_REGION_INFO);
        // When several implementations load, the first in the list is returned. A null or empty
        // list yields null, so callers must check the result.
        if (services != null && !services.isEmpty()) {
            return services.get(0);
        }
        return null;
    }

}
