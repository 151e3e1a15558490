/*
 * Declares the calls to read and change a ground image's placement, size, look and picture and to
 * remove it. getBounds has no matching setter; setPositionFromBounds places the image from bounds
 * instead.
 */
package com.meituan.mtmap.mtsdk.core.interfaces;

import com.meituan.mtmap.mtsdk.api.model.BitmapDescriptor;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.LatLngBounds;

/**
 * The map core's side of a ground image: the public Image acts on the map through it.
 */
public interface IImage {

    float getBearing();
    void setBearing(float f);
    LatLngBounds getBounds();
    float getHeight();
    String getId();
    LatLng getPosition();
    void setPosition(LatLng latLng);
    float getOpacity();
    void setOpacity(float f);
    float getWidth();
    float getZIndex();
    void setZIndex(float f);
    boolean isVisible();
    void setVisible(boolean z);
    void remove();
    boolean isRemoved();
    /**
     * setDimensions takes either width alone or width and height, and getWidth and getHeight read
     * the result back.
     */
    void setDimensions(float width);
    void setDimensions(float width, float height);
    void setAnchor(float f, float f2);
    float getAnchorU();
    float getAnchorV();
    void setPositionFromBounds(LatLngBounds latLngBounds);
    Object getObject();
    void setObject(Object obj);
    BitmapDescriptor getImage();
    void setImage(BitmapDescriptor bitmapDescriptor);
}
