/*
 * A line bound to a map under an id, starting from a PolylineOptions snapshot. It keeps a private
 * copy of its points that setPoints replaces and eraseTo shortens from the front, while width,
 * color, zIndex and visibility change through setters on its own fields.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.MTMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A line on a map.
 */
public final class Polyline {

    private final MTMap map;
    private final String id;
    private List<LatLng> points;
    private float width;
    private int color;
    private float zIndex;
    private boolean visible;

    public Polyline(MTMap map, String id, PolylineOptions options) {
        this.map = map;
        this.id = id;
        // Copies the list so that later changes to the options do not reach this line.
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.zIndex = options.getZIndex();
        this.visible = options.isVisible();
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        // A null list leaves the line with no points.
        this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
    }

    /**
     * Erases the line up to the point on segment index: the line then starts at point and goes
     * on with the points after index.
     */
    public void eraseTo(int index, LatLng point) {
        if (index < 0 || index >= points.size() || point == null) {
            return;
        }
        // Builds a new list, so the old one and its subList view are dropped together. With points
        // P0,P1,P2,P3, eraseTo(1, X) gives X,P2,P3; with index 3 the sublist is empty and only X
        // is left. An index out of range or a null point changes nothing.
        List<LatLng> rest = new ArrayList<>();
        rest.add(point);
        rest.addAll(points.subList(index + 1, points.size()));
        points = rest;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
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

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
