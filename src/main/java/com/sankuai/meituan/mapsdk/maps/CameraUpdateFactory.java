/*
 * Builds CameraUpdate values: each method makes an update of one kind and fills only the fields
 * that kind reads in resolve. Nothing is worked out here; the map computes the new camera later
 * from its current camera, view size and zoom limits, so zoom values are clamped only then.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

/**
 * Makes camera changes.
 */
public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.Type.NEW_CAMERA_POSITION);
        update.cameraPosition = cameraPosition;
        return update;
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.Type.NEW_LAT_LNG);
        update.latLng = latLng;
        return update;
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.Type.NEW_LAT_LNG_ZOOM);
        update.latLng = latLng;
        update.zoom = zoom;
        return update;
    }

    /**
     * One level in via zoomBy; at maxZoom the resolved zoom stays at maxZoom.
     */
    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    /**
     * The amount is added to the current zoom at resolve time and then clamped, so zoomBy(100)
     * lands at maxZoom.
     */
    public static CameraUpdate zoomBy(float amount) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.Type.ZOOM_BY);
        update.zoom = amount;
        return update;
    }

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.Type.ZOOM_TO);
        update.zoom = zoom;
        return update;
    }

    /**
     * The same padding on all four sides.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    /**
     * Shows the bounds inside the view less the padding on each side, in pixels.
     */
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int top, int right, int bottom) {
        // If the padding is wider than the view, fitBounds still uses a 1-pixel area: a 500-pixel
        // view with left and right 300 fits the bounds into 1 pixel.
        CameraUpdate update = new CameraUpdate(CameraUpdate.Type.NEW_LAT_LNG_BOUNDS_RECT);
        update.bounds = bounds;
        update.paddingLeft = left;
        update.paddingTop = top;
        update.paddingRight = right;
        update.paddingBottom = bottom;
        return update;
    }
}
