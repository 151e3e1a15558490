/*
 * Holds the key RegionInfoServices passes to ServiceRegistry when loading services.
 */
package com.meituan.android.regioninfo.serviceinterface.model;

public class BaseRegionInfoConfig {
    public static final String BASE_REGION_INFO = "base_region_info";
}
