package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

/**
 * A picture on the map whose icon can be changed, frame by frame.
 */
public interface IPictorial {

    void setIcon(BitmapDescriptor icon);
}
