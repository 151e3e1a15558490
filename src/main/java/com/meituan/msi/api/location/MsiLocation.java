package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The place parts of a location that msi's location APIs answer with: nearby POIs, the areas
 * (AOIs) it lies in, the city that serves it and the mall it is in.
 */
@MsiSupport
public class MsiLocation {

    @MsiSupport
    public static class PoiInfo {
        public String poiId;
        public String name;
        public String type;
        /** Whether the POI is inside a building. */
        public boolean indoor;
    }

    @MsiSupport
    public static class AoiInfo {
        public String aoiId;
        public String name;
        public String type;
    }

    @MsiSupport
    public static class OpenCity {
        public long cityId;
        public String cityName;
    }

    @MsiSupport
    public static class Mall {
        public String mallId;
        public String mallName;
        public String floor;
    }
}
