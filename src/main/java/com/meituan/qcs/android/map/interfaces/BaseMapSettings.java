package com.meituan.qcs.android.map.interfaces;

/**
 * Settings that every map of the app has, whatever its vendor.
 */
public interface BaseMapSettings {
    void setZoomControlsEnabled(boolean enabled);

    void setScrollGesturesEnabled(boolean enabled);
}
