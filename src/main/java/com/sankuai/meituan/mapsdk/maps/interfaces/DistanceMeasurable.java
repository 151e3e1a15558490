package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * A map element whose distance to a point can be measured (markers, lines, shapes): the map picks
 * the nearest one on a tap.
 */
public interface DistanceMeasurable {
}
