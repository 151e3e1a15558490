package com.sankuai.meituan.mapsdk.maps.model;

/**
 * The coordinate system of the points given to the map: DEFAULT is the map's own, WGS84 the one of
 * satellite positioning.
 */
public enum CoordinateType {
    DEFAULT,
    WGS84
}
