/*
 * Declares the calls for a polygon's outline points, stroke, fill, z-index, clickability and
 * visibility, plus removal and a containment test.
 */
package com.meituan.mtmap.mtsdk.core.interfaces;

import com.meituan.mtmap.mtsdk.api.model.LatLng;
import java.util.List;

/**
 * The map core's side of a polygon: the public Polygon acts on the map through it.
 */
public interface IPolygon {

    void remove();
    float getZIndex();
    void setZIndex(float zIndex);
    String getId();
    List<LatLng> getPoints();
    void setPoints(List<LatLng> latLngList);
    boolean isDottedLine();
    void setDottedLine(boolean isDottedLine);
    float getStrokeWidth();
    void setStrokeWidth(float width);
    int getStrokeColor();
    void setStrokeColor(int color);
    int getFillColor();
    void setFillColor(int color);
    boolean isClickable();
    void setClickable(boolean clickable);
    boolean isVisible();
    void setVisible(boolean visible);
    /**
     * contains tests whether a LatLng lies in the polygon; it is the only call here that is not a
     * property accessor.
     */
    boolean contains(LatLng latLng);
    Object getObject();
    void setObject(Object object);
}
