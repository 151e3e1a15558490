/*
 * Keyed map entry that MRNMapPackage's built-in provider scans by key.
 */
package com.meituan.android.mrn.component.map;

import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

/**
 * 按mapSource key提供对应的地图
 */
@Deprecated
public interface MapSource {

    String getKey();

    LocationSource getMap();

}
