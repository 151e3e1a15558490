/*
 * Extends MapProvider with getConfigKey, so that one object given to the MRNMapPackage config
 * constructor serves as both the map provider and the source of the style file name.
 */
package com.meituan.android.mrn.component.map;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

import java.io.File;

public interface MapConfig2 extends MapProvider{

    // 返回MTNativeMap对应的地图样式dsl配置文件根路径
    @Override
    File getCacheDir();

    @Override
    void initMap(String mapSource, Context context, MTMap map);

    @Override
    LocationSource getMap(String mapSource);

    // 返回MTNativeMap的地图样式dsl配置文件名称(可以为null)
    String getConfigKey();

}
