package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.base;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * Something drawn on a trip page's map whose points the camera keeps in view.
 */
public interface Overlay {

    /**
     * The points drawn now; empty when nothing is drawn.
     */
    List<LatLng> getPoints();
}
