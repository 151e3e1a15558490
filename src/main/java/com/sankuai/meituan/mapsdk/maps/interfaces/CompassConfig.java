package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * The remote configuration of the map SDK, read by key (e.g. "Map.RenderURL").
 */
public interface CompassConfig {

    String getValue(String key);
}
