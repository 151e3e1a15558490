package com.meituan.qcs.android.map.interfaces;

import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

/**
 * The app's map, whatever its vendor: the callbacks that the map pages take from it, and what
 * the trip pages' painters draw on it.
 */
public interface QcsMap {

    /**
     * Told once the map has loaded and can show overlays.
     */
    interface MapListener {
        void onMapLoaded();
    }

    Marker addMarker(MarkerOptions markerOptions);

    Polyline addPolyline(PolylineOptions polylineOptions);

    void animateCamera(CameraUpdate cameraUpdate);

    void setPadding(int left, int top, int right, int bottom);
}
