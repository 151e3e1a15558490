package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * An arc on the map, drawn from a start point through a control point to an end point.
 */
public interface IArc {
}
