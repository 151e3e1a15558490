/*
 * Contract that the package hands to the map module and the map view managers for fetching a
 * LocationSource or initializing a map by source key.
 */
package com.meituan.android.mrn.component.map;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

import java.io.File;

public interface MapProvider {

    File getCacheDir();

    void initMap(String mapSource, Context context, MTMap map);

    LocationSource getMap(String mapSource);
}
