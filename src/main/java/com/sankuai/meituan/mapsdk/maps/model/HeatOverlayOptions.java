/*
 * Chainable options for a heat map; HeatOverlay copies the point list when it is built. Starts
 * with no points, radius 18, opacity 0.6 and visible.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A heat map over points: the points, the radius in pixels each point warms, and the opacity.
 */
public final class HeatOverlayOptions {

    /**
     * Final and never null; points() replaces its contents, never the reference.
     */
    private final List<LatLng> points = new ArrayList<>();
    private int radius = 18;
    private double opacity = 0.6;
    private float zIndex;
    private boolean visible = true;

    public HeatOverlayOptions points(List<LatLng> newPoints) {
        // Replaces instead of appending: calling points twice keeps only the second list, and null
        // leaves the list empty.
        points.clear();
        if (newPoints != null) {
            points.addAll(newPoints);
        }
        return this;
    }

    public HeatOverlayOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public HeatOverlayOptions opacity(double opacity) {
        this.opacity = opacity;
        return this;
    }

    public HeatOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public HeatOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public List<LatLng> getPoints() {
        // Returns the live list, so changes made through it show in these options.
        return points;
    }

    public int getRadius() {
        return radius;
    }

    public double getOpacity() {
        return opacity;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
