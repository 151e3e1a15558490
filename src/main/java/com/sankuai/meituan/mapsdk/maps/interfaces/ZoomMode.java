package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * Which zoom scale the zoom levels follow.
 */
public enum ZoomMode {
    DEFAULT,
    TENCENT,
    AMAP
}
