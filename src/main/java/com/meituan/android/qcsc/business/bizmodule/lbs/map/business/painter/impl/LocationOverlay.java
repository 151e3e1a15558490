package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl;

import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * The rider's own position on a trip page's map.
 */
public class LocationOverlay extends MarkerOverlay {

    public LocationOverlay(QcsMap map, LatLng position) {
        super(map, position);
    }
}
