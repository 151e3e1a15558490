package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.overlay;

import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapController;
import com.meituan.android.qcsc.business.order.model.item.OrderItemModel;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws an order's route on a map page: a marker at its start and at its end, the line between
 * them when asked, and a camera that keeps both in view above the page's bottom panel.
 * The two flags of the constructor are those of the evaluation and bill pages (which pass true for
 * one or the other); a page that passes false for both gets the plain route.
 */
public class MapBusinessController {

    private static final int CAMERA_PADDING_DP = 60;
    private static final int ROUTE_COLOR = 0xFF3FB58B;
    private static final float ROUTE_WIDTH = 12f;

    private MapController mapController;
    private MapRouteBuilder route;
    private Marker startMarker;
    private Marker endMarker;
    private Polyline routeLine;
    private int bottomPadding;
    private final List<Marker> itemMarkers = new ArrayList<>();

    public MapBusinessController(MapController mapController, boolean first, boolean second) {
        this.mapController = mapController;
    }

    /**
     * Takes the route of the order and draws it.
     */
    public void setRoute(MapRouteBuilder route) {
        this.route = route;
        showMarkers();
    }

    /**
     * Draws the route that was set, replacing what was drawn before; nothing without a route.
     */
    public void showMarkers() {
        if (mapController == null || route == null) {
            return;
        }
        removeOverlays();
        startMarker = mapController.addMarker(new MarkerOptions().position(route.start).title(route.startName).anchor(0.5f, 1f));
        endMarker = mapController.addMarker(new MarkerOptions().position(route.end).title(route.endName).anchor(0.5f, 1f));
        if (route.showRoute) {
            routeLine = mapController.addPolyline(new PolylineOptions().add(route.start).add(route.end).color(ROUTE_COLOR).width(ROUTE_WIDTH));
        }
    }

    /**
     * Moves the camera so that start and end show inside the map less the bottom padding.
     */
    public void adjustCamera() {
        if (mapController == null || route == null) {
            return;
        }
        LatLngBounds bounds = LatLngBounds.builder().include(route.start).include(route.end).build();
        int padding = DisplayUtils.dp2px(mapController.getContext(), CAMERA_PADDING_DP);
        mapController.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, padding, padding, padding, padding + bottomPadding));
    }

    /**
     * The height that the page's bottom panel covers; with adjust the camera follows at once.
     */
    public void setBottomPadding(int bottomPadding, boolean adjust) {
        this.bottomPadding = bottomPadding;
        if (adjust) {
            adjustCamera();
        }
    }

    /**
     * Marks the points of an order, replacing the points marked before.
     */
    public void draw(MapMarkersBuilder markers) {
        removeItemMarkers();
        if (mapController == null || markers.items == null) {
            return;
        }
        for (OrderItemModel item : markers.items) {
            itemMarkers.add(mapController.addMarker(new MarkerOptions().position(new LatLng(item.lat, item.lng)).title(item.name).anchor(0.5f, 1f)));
        }
    }

    public void destroy() {
        removeItemMarkers();
        removeOverlays();
        route = null;
        mapController = null;
    }

    private void removeOverlays() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
    }

    private void removeItemMarkers() {
        for (Marker marker : itemMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
        itemMarkers.clear();
    }

    /**
     * The points of an order to mark.
     */
    public static class MapMarkersBuilder {
        List<OrderItemModel> items;

        public MapMarkersBuilder setItems(List<OrderItemModel> items) {
            this.items = items;
            return this;
        }

        /**
         * The points are marked at once either way.
         */
        public MapMarkersBuilder setAnimate(boolean animate) {
            return this;
        }
    }

    /**
     * The start and end of a route, with their names, and whether the line between them shows.
     */
    public static class MapRouteBuilder {
        LatLng start;
        String startName;
        LatLng end;
        String endName;
        boolean showRoute;

        public MapRouteBuilder setStart(double latitude, double longitude, String name) {
            this.start = new LatLng(latitude, longitude);
            this.startName = name;
            return this;
        }

        public MapRouteBuilder setEnd(double latitude, double longitude, String name) {
            this.end = new LatLng(latitude, longitude);
            this.endName = name;
            return this;
        }

        public MapRouteBuilder setShowRoute(boolean showRoute) {
            this.showRoute = showRoute;
            return this;
        }
    }
}
