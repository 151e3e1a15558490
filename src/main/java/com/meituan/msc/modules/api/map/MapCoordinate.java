/*
 * Declares a location source that requests a fix in a named coordinate type, either "wgs84" or
 * "gcj02", and lets a pending request be cancelled.
 */
package com.meituan.msc.modules.api.map;

public interface MapCoordinate {
    String COORD_TYPE_WGS84 = "wgs84";
    String COORD_TYPE_GCJ02 = "gcj02";


    int VALUE_0 = 0;

    int VALUE_1 = 1;
    int VALUE_2 = 2;

    int VALUE_3 = 3;
    int VALUE_4 = 4;
    int VALUE_5 = 5;
    int VALUE_6 = 6;
    int VALUE_7 = 7;

    int VALUE_8 = 8;
    int VALUE_9 = 9;
    int VALUE_10 = 10;

    /**
     * The result arrives through the callback and not as a return value, so cancel() is the way to
     * stop a request that is still pending.
     */
    void requestLocation(MapLocationCallback callback, String coordType);

    void cancel();
}
