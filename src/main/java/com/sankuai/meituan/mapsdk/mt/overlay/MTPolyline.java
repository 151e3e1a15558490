package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline of the map SDK: its points, the part of it that is drawn and whether its text is
 * shown. The part runs from 0 to 1 drawn from the first point, or from 0 to -1 drawn from the
 * last point; 1 and -1 draw the whole line.
 */
public class MTPolyline implements IPolyline {

    public List<LatLng> points = new ArrayList<>();
    public float displayPart = 1f;
    public boolean textVisible = true;

    public MTPolyline(List<LatLng> points) {
        if (points != null) {
            this.points = new ArrayList<>(points);
        }
    }

    @Override
    public List<LatLng> getPoints() {
        return points;
    }

    /** animated: whether the renderer should move to the new part smoothly. */
    public void setDisplayPart(float part, boolean animated) {
        displayPart = Math.max(-1f, Math.min(1f, part));
    }

    public float getDisplayPart() {
        return displayPart;
    }

    public void setTextVisibility(boolean visible) {
        textVisible = visible;
    }

    public boolean isTextVisible() {
        return textVisible;
    }
}
