/*
 * A polygon bound to a map under an id, built from a PolygonOptions snapshot and changed
 * afterwards through setters that only update its own fields. contains tests a point against the
 * stored points by ray casting, and remove hands the polygon back to the map.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.MTMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A closed area on a map.
 */
public final class Polygon {

    private final MTMap map;
    private final String id;
    private List<LatLng> points;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private float zIndex;
    private boolean visible;

    public Polygon(MTMap map, String id, PolygonOptions options) {
        this.map = map;
        this.id = id;
        // Copies the list, because PolygonOptions.getPoints returns its live list and later add
        // calls on the options must not reach this polygon.
        this.points = new ArrayList<>(options.getPoints());
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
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
        // A null list clears the points, leaving an empty list.
        this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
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

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Ray casting: true when the point is inside the area.
     */
    public boolean contains(LatLng point) {
        boolean inside = false;
        // With no points the loop never runs, so contains returns false.
        int n = points.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(j);
            // The latitude test passes only when the edge's ends lie on opposite sides of the
            // point's latitude, so a.latitude never equals b.latitude in the division. The point
            // then counts a crossing if it lies west of where the edge meets that latitude. For
            // the square (0,0),(0,2),(2,2),(2,0) and the point (1,1), only edge (2,2)-(0,2)
            // crosses, at longitude 2, so inside ends true.
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude)
                    / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
