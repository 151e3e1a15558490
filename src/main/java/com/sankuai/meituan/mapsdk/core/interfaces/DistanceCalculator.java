package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.interfaces.DistanceMeasurable;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * A interface which computes the distance from a given LatLng to the element.
 */
public interface DistanceCalculator extends DistanceMeasurable {

    /**
     * minDistance is passed in with the point, so the caller supplies a bound used in the
     * computation.
     */
    double computeDistance(LatLng latLng, double minDistance);

}
