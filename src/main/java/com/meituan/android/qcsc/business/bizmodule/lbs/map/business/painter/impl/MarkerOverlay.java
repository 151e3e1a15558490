/*
 * Keeps one map marker in step with a point, a title and a visibility flag held in fields, so text
 * and visibility set before show() are applied when the marker is added. show() adds the marker at
 * most once, moveTo() draws it on the first known point, and remove() drops it so a later show()
 * draws it afresh. getPoints() reports the point only while a marker is drawn.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl;

import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.base.Overlay;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One marker of a trip page's map at a point, with a text on it; nothing is drawn without a map
 * or a point. The painters and overlays of the trip pages draw through it.
 */
class MarkerOverlay implements Overlay {
    /**
     * x 0.5 of the icon's width and y 1 of its height: the middle of the bottom edge sits on the
     * point.
     */
    static final Anchor BOTTOM_CENTER = new Anchor(0.5f, 1f);

    private final QcsMap map;
    private LatLng position;
    private String text;
    /**
     * Starts true and is kept, so a setVisible() call made before show() is applied to the marker
     * once it is added.
     */
    private boolean visible = true;
    /**
     * Null until show() adds a marker and again after remove(); every update checks it before
     * touching the map.
     */
    private Marker marker;

    MarkerOverlay(QcsMap map, LatLng position) {
        this.map = map;
        this.position = position;
    }

    public void show() {
        // Repeated calls add no second marker.
        if (marker != null || map == null || position == null) {
            return;
        }
        marker = map.addMarker(new MarkerOptions().position(position).title(text)
                .anchor(BOTTOM_CENTER.getAnchorX(), BOTTOM_CENTER.getAnchorY()));
        // Applies visibility set before the marker existed.
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    public void moveTo(LatLng position) {
        this.position = position;
        // An overlay built with a null point draws on its first non-null move, through show().
        if (marker != null && position != null) {
            marker.setPosition(position);
        } else {
            show();
        }
    }

    public void setText(String text) {
        // Kept so a marker added later by show() gets it as its title.
        this.text = text;
        if (marker != null) {
            marker.setTitle(text);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        if (marker != null) {
            marker.remove();
            // Clearing the field lets a later show() add a new marker.
            marker = null;
        }
    }

    @Override
    public List<LatLng> getPoints() {
        // A new one-point list while drawn, empty otherwise.
        if (marker == null || position == null) {
            return Collections.emptyList();
        }
        List<LatLng> points = new ArrayList<>();
        points.add(position);
        return points;
    }
}
