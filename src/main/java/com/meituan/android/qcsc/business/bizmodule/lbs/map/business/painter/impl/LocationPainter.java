package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl;

import android.util.Pair;

import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * The rider's pick-up point on a trip page's map, with the status and text of its bubble
 * (0 none; the pages set their own codes).
 */
public class LocationPainter {
    private final MarkerOverlay marker;
    private int status;
    private int icon;

    public LocationPainter(QcsMap map, GeoLocation location) {
        marker = new MarkerOverlay(map, location == null ? null : location.getLatLng());
    }

    /**
     * The colour resource of the point's icon.
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public void show() {
        marker.show();
    }

    public void release() {
        marker.remove();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setText(String text) {
        marker.setText(text);
    }

    /**
     * The point and where its icon hangs on it; null before it is drawn.
     */
    public Pair<LatLng, Anchor> getAnchorPair() {
        if (marker.getPoints().isEmpty()) {
            return null;
        }
        return new Pair<>(marker.getPosition(), MarkerOverlay.BOTTOM_CENTER);
    }

    /**
     * How far the bubble reaches beyond the icon, in pixels: the marker's text shows in the map's
     * own info window, so no farther.
     */
    public int getOffsetLeft() {
        return 0;
    }

    public int getOffsetRight() {
        return 0;
    }

    public int getOffsetTop() {
        return 0;
    }

    public List<LatLng> getLatLngs() {
        return marker.getPoints();
    }
}
