/*
 * Pairs a source key with a setup step; the built-in provider in MRNMapPackage runs it for the
 * first matching key.
 */
package com.meituan.android.mrn.component.map;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.MTMap;

/**
 * 用来按需初始化对应的地图SDK
 * */
@Deprecated
public interface MapInitializer {

    String getKey();

    void initialize(Context context, MTMap map);
}
