/*
 * Extends the map's camera change listener with one extra callback that receives the camera
 * position.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

public interface CameraChangeDelegate extends MTMap.OnCameraChangeListener {
    void onCameraPositionChange(CameraPosition position);
}
