package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.control;

import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationManager2;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl.LocationOverlay;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl.RouteOverlay;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl.TripPainter;
import com.meituan.android.qcsc.business.order.model.trip.LocationPoint;
import com.meituan.android.qcsc.business.order.model.trip.TripRoute;
import com.meituan.android.qcsc.business.util.LocationUtils2;
import com.meituan.qcs.android.location.client.DeviceLocation;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * The map of a trip page: the driver's route to the pick-up, the rider's own position, and the
 * driver's car that follows the route. It tells its listener when the camera should fit again.
 */
public class MapController {

    public interface Listener {
        /** What the map shows changed: the page fits its camera again. */
        void onRefreshRequested();

        /** The rider's own route to the pick-up; the camera fits again when refresh is true. */
        void onRouteUpdated(TripRoute route, boolean refresh);

        /** The driver's position at the head of the new route. */
        void onTripDistanceUpdated2(LocationPoint tripLocation);
    }

    private QcsMap map;
    private int topOffset;
    private Listener listener;
    private boolean started;
    private RouteOverlay routeOverlay;
    private LocationOverlay locationOverlay;
    private TripPainter tripPainter;

    /**
     * topOffset is the room the page's title bar takes at the top of the map, in pixels.
     */
    public MapController(QcsMap map, int topOffset) {
        this.map = map;
        this.topOffset = topOffset;
        this.routeOverlay = new RouteOverlay(map);
    }

    public void bindListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        stop();
        clearRoute();
        if (locationOverlay != null) {
            locationOverlay.remove();
            locationOverlay = null;
        }
        tripPainter = null;
        listener = null;
        map = null;
    }

    public RouteOverlay getRouteOverlay() {
        return routeOverlay;
    }

    public LocationOverlay getLocationOverlay() {
        return locationOverlay;
    }

    public void clearRoute() {
        routeOverlay.clear();
    }

    /**
     * Draws the driver's route; the car bound to the map moves to its head, and the rider's route
     * goes to the listener.
     */
    public void updateRoute(TripRoute route, TripRoute userRoute) {
        routeOverlay.setRoute(route);
        LocationPoint head = route != null && route.locations != null && !route.locations.isEmpty() ? route.locations.get(0) : null;
        if (tripPainter != null && head != null) {
            tripPainter.updateLocation(head);
        }
        if (listener != null) {
            if (head != null) {
                listener.onTripDistanceUpdated2(head);
            }
            listener.onRouteUpdated(userRoute, false);
        }
    }

    public void bindTripPainter(TripPainter tripPainter) {
        this.tripPainter = tripPainter;
        tripPainter.show();
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        if (listener != null) {
            listener.onRefreshRequested();
        }
    }

    public int getTopOffset() {
        return topOffset;
    }

    /**
     * Marks the rider's last known position and has the camera fit again; nothing without one.
     */
    public void locateUser() {
        DeviceLocation location = LocationManager2.getInstance().getLastLocation();
        if (!LocationUtils2.isValidLocation(location)) {
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (locationOverlay == null) {
            locationOverlay = new LocationOverlay(map, latLng);
            locationOverlay.show();
        } else {
            locationOverlay.moveTo(latLng);
        }
        if (listener != null) {
            listener.onRefreshRequested();
        }
    }
}
