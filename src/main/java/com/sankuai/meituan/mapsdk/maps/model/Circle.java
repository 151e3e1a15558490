/*
 * A circle's state, copied from its CircleOptions when the circle is made and changed through
 * setters afterwards; later edits to the options don't reach it. contains answers hit tests by
 * great-circle distance, and remove asks the map to take the circle off.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.MTMap;

/**
 * A circle on a map.
 */
public final class Circle {

    /**
     * May be null, in which case remove does nothing.
     */
    private final MTMap map;
    private final String id;
    private LatLng center;
    /**
     * In meters, and compared against LatLng.distanceTo in contains.
     */
    private double radius;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private float zIndex;
    private boolean visible;

    public Circle(MTMap map, String id, CircleOptions options) {
        this.map = map;
        this.id = id;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
        this.zIndex = options.getZIndex();
        this.visible = options.isVisible();
    }

    public String getId() {
        return id;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * True when the point lies within the radius of the center.
     */
    public boolean contains(LatLng point) {
        // The edge counts as inside: with radius 100, a point exactly 100 m away is contained. A
        // null center or a null point is never inside.
        return center != null && point != null && center.distanceTo(point) <= radius;
    }

    public void remove() {
        if (map != null) {
            // Hands this circle to the map; the circle's own fields stay as they are.
            map.removeOverlay(this);
        }
    }
}
