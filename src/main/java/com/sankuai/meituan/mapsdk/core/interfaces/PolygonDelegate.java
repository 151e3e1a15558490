/*
 * Declares a polygon overlay: an outer ring of points, holes that are themselves rings, fill by
 * colour or texture, stroke colour, width and dotting, gradient colours and a point containment
 * test.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import android.support.annotation.NonNull;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * A interface which a map polygon must implement.
 */
public interface PolygonDelegate extends Overlay {

    /**
     * Each inner list is one hole, given as its own ring of LatLng points.
     */
    List<List<LatLng>> getHoles();

    void setHoles(List<List<LatLng>> holes);

    /**
     * The point must not be null, as the NonNull annotation requires.
     */
    boolean contains(@NonNull LatLng point);

    void addHoles(List<List<LatLng>> holes);

    int getFillColor();

    BitmapDescriptor getFillTexture();

    List<LatLng> getPoints();

    int getStrokeColor();

    float getStrokeWidth();

    boolean isDottedLine();

    /**
     * Gradient colours are passed as an array of int colours.
     */
    void setGradientColors(int[] gradientColors);

    void setDottedLine(boolean dottedLine);

    void setFillColor(int color);

    void setFillTexture(BitmapDescriptor fillTextureBitmap);

    void setPoints(List<LatLng> points);

    void setStrokeColor(int color);

    void setStrokeWidth(float width);

    void addPoints(List<LatLng> points);
}
