/*
 * Holds one route fixed at construction and draws it through a RouteOverlay: show() draws it, and
 * release() removes the line and forgets its points.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl;

import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.base.Overlay;
import com.meituan.android.qcsc.business.order.model.trip.TripRoute;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * Paints one route of a trip (the rider's way to the pick-up) until released.
 */
public class RoutePainter implements Overlay {
    private final RouteOverlay overlay;
    private final TripRoute route;

    public RoutePainter(QcsMap map, TripRoute route) {
        this.overlay = new RouteOverlay(map);
        this.route = route;
    }

    public void show() {
        // setRoute() clears first, so calling show() again redraws the same route instead of
        // adding a second line.
        overlay.setRoute(route);
    }

    public void release() {
        overlay.clear();
    }

    @Override
    public List<LatLng> getPoints() {
        // Empty until show() has drawn a line of at least two points.
        return overlay.getPoints();
    }
}
