package com.meituan.msc.modules.api.map;

/**
 * A page's location loader: started for results in a coordinate type, stopped when done.
 */
public interface ILocationLoader {
    void startLocation(MapLocationCallback callback, String coordType);

    void stopLocation();
}
