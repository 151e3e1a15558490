package com.meituan.android.qcsc.business.bizmodule.lbs.map;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

/**
 * Controls the map of a layer host: whether it takes touches and whether it is absorbing to a
 * suggested pick-up point.
 */
public interface LbsMapController {

    void setAbsordingSuggestPoi(boolean absorbing);

    void setTouchable(boolean touchable);

    /**
     * Told when the user starts dragging the map.
     */
    interface MapDragListener {
        void onMapStartDrag(CameraPosition cameraPosition);
    }

    /**
     * Told when a move of the map camera has finished.
     */
    interface MapMoveListener {
        void onMapMoveFinished(CameraPosition cameraPosition, double zoom);

        void onMoveChangeFinished(CameraPosition orgCameraPosition, CameraPosition cameraPosition,
                                  boolean cameraEnd, boolean position);
    }
}
