package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl;

import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.base.Overlay;
import com.meituan.android.qcsc.business.order.model.trip.LocationPoint;
import com.meituan.android.qcsc.business.order.model.trip.TripRoute;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A route of a trip as a line on the map: its points that have a position, in order. Nothing is
 * drawn without a map or with fewer than two points.
 */
public class RouteOverlay implements Overlay {
    private static final int ROUTE_COLOR = 0xFF3FB58B;
    private static final float ROUTE_WIDTH = 12f;

    private final QcsMap map;
    private List<LatLng> points = Collections.emptyList();
    private Polyline line;

    public RouteOverlay(QcsMap map) {
        this.map = map;
    }

    /**
     * Draws the route in place of the one drawn before.
     */
    public void setRoute(TripRoute route) {
        clear();
        List<LatLng> latLngs = new ArrayList<>();
        if (route != null && route.locations != null) {
            for (LocationPoint point : route.locations) {
                LatLng latLng = point == null ? null : point.toLatLng();
                if (latLng != null) {
                    latLngs.add(latLng);
                }
            }
        }
        points = latLngs;
        if (map != null && points.size() > 1) {
            line = map.addPolyline(new PolylineOptions().addAll(points).color(ROUTE_COLOR).width(ROUTE_WIDTH));
        }
    }

    public void clear() {
        if (line != null) {
            line.remove();
            line = null;
        }
        points = Collections.emptyList();
    }

    @Override
    public List<LatLng> getPoints() {
        return line == null ? Collections.<LatLng>emptyList() : points;
    }
}
