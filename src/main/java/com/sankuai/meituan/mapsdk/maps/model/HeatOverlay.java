/*
 * Heat map state whose point list is copied on the way in and on the way out, so neither the
 * options nor a caller's list can change it later.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.MTMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A heat map on a map.
 */
public final class HeatOverlay {

    private final MTMap map;
    private final String id;
    private List<LatLng> points;
    private boolean visible;

    public HeatOverlay(MTMap map, String id, HeatOverlayOptions options) {
        this.map = map;
        this.id = id;
        // The options always hold a non-null list, so this copy never meets null.
        this.points = new ArrayList<>(options.getPoints());
        this.visible = options.isVisible();
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        // Returns a copy; editing it does not change the overlay.
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        // A null list empties the overlay instead of being stored.
        this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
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
