/*
 * MapConfig2 in which every method does nothing or returns null, for callers that need a config
 * object but have no maps, cache directory or style file to supply.
 */
package com.meituan.android.mrn.component.map;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

import java.io.File;

public class NullMapConfig implements MapConfig2 {

    @Override
    public File getCacheDir() {
        return null;
    }

    @Override
    public void initMap(String mapSource, Context context, MTMap map) {

    }

    @Override
    public LocationSource getMap(String mapSource) {
        return null;
    }

    @Deprecated
    public MapViewOptions getMapViewOptions() {
        return null;
    }

    @Override
    public String getConfigKey() {
        return null;
    }
}
