package com.meituan.android.qcsc.business.bizcommon.map;

import android.view.View;

import com.sankuai.meituan.mapsdk.maps.MTMap;

/**
 * The map that a map layer host hands to the business pages.
 */
public class MapWrapper extends MapDelegate {

    public MapWrapper(MTMap mtMap, View view, int mapPadding) {
        super(mtMap, view, mapPadding);
    }
}
