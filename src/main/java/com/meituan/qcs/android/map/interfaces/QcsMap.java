package com.meituan.qcs.android.map.interfaces;

/**
 * The app's map, whatever its vendor: the callbacks that the map pages take from it.
 */
public interface QcsMap {

    /**
     * Told once the map has loaded and can show overlays.
     */
    interface MapListener {
        void onMapLoaded();
    }
}
