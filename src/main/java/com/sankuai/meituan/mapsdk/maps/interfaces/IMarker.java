package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * A marker on the map as its animators see it: where it stands, how opaque and how large it is.
 */
public interface IMarker {

    LatLng getPosition();

    void setPosition(LatLng position);

    float getAlpha();

    void setAlpha(float alpha);

    float getScale();

    void setScale(float scale);
}
