package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * A line on the map through its points, in order.
 */
public interface IPolyline {

    List<LatLng> getPoints();
}
