package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.interfaces.CompassConfig;

/**
 * The map SDK's set-up that the app gives before the first map: its remote configuration.
 */
public class MapsInitializer {

    public static volatile CompassConfig compassConfig;

    public static void setCompassConfig(CompassConfig config) {
        compassConfig = config;
    }

    /** The remote configuration, or null when the app has given none. */
    public static CompassConfig getCompassConfig() {
        return compassConfig;
    }
}
