/*
 * Describes an arc defined by a start, a control and an end point, adding setters and getters for
 * them to IArc.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.interfaces.IArc;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface ArcDelegate extends IArc {

    /**
     * All three points are supplied together in one call.
     */
    void setPoints(LatLng start, LatLng controlPoint, LatLng end);

    LatLng getControlPoint();

    LatLng getStartPoint();

    LatLng getEndPoint();
}
