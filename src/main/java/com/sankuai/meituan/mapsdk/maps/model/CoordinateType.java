package com.sankuai.meituan.mapsdk.maps.model;

/**
 * The coordinate system of the points given to the map: GCJ02 the map's own, WGS84 the one of
 * satellite positioning, DEFAULT whatever the map engine uses by default.
 */
public enum CoordinateType {
    DEFAULT,
    GCJ02,
    WGS84
}
