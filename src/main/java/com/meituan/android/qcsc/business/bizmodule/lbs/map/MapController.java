package com.meituan.android.qcsc.business.bizmodule.lbs.map;

import android.content.Context;

import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

/**
 * The map of a map page (the map fragment's controller): its settings, its load callback, and
 * what the page's overlays draw on it.
 */
public interface MapController extends QcsMap {

    Context getContext();

    UiSettings getUiSettings();

    /**
     * A null listener clears the callback.
     */
    void setMapListener(QcsMap.MapListener mapListener);

    Marker addMarker(MarkerOptions markerOptions);

    Polyline addPolyline(PolylineOptions polylineOptions);

    void animateCamera(CameraUpdate cameraUpdate);

    /**
     * Told of each finished camera move: the position before and after it, whether a touch on the
     * map moved it and whether it moved over several frames.
     */
    interface OnCameraChangeListener {
        void onCameraChanged(CameraPosition before, CameraPosition after, boolean byGesture, boolean animated);
    }

    void addCameraChangeListener(OnCameraChangeListener listener);

    void removeCameraChangeListener(OnCameraChangeListener listener);
}
