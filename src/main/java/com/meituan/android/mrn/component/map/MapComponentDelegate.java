package com.meituan.android.mrn.component.map;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

import java.io.File;

/**
 * What a business tells the map component of its MRN pages: the map key, an offline map file, a
 * hook when a map is made and the location source of a named map.
 */
public interface MapComponentDelegate {

    String getMapKey();

    File getMapFile();

    void onMapInit(String name, Context context, MTMap map);

    LocationSource getLocationSource(String name);
}
