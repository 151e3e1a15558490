/*
 * Declares the calls a circle's owner uses to read and change its geometry and style and to remove
 * it. Fill and stroke opacity can only be set here, with no getters, and setObject attaches any
 * caller object that getObject returns.
 */
package com.meituan.mtmap.mtsdk.core.interfaces;

import com.meituan.mtmap.mtsdk.api.model.LatLng;

/**
 * The map core's side of a circle: the public Circle acts on the map through it.
 */
public interface ICircle {

    float getZIndex();
    void setZIndex(float zIndex);
    int getFillColor();
    void setFillColor(int fillColor);
    boolean isVisible();
    void setVisible(boolean visible);
    LatLng getCenter();
    void setCenter(LatLng center);
    double getRadius();
    void setRadius(double radius);
    float getStrokeWidth();
    void setStrokeWidth(float strokeWidth);
    int getStrokeColor();
    void setStrokeColor(int strokeColor);
    void setCircleOpacity(float circleOpacity);
    void setCircleStrokeOpacity(float circleStrokeOpacity);
    boolean isDottedLine();
    void setDottedLine(boolean dottedLine);
    void setMask(boolean mask);
    boolean isMask();
    void remove();
    boolean isRemoved();
    String getId();
    Object getObject();
    void setObject(Object object);
}
