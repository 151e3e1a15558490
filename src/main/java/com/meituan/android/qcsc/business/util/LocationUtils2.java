package com.meituan.android.qcsc.business.util;

import android.location.Location;

import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.base.Overlay;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.model.BoundsResult;
import com.meituan.qcs.android.map.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

import java.util.List;

/**
 * Checks on map points that pages are handed from outside (arguments, links), and the camera
 * fit of the trip pages' maps.
 */
public class LocationUtils2 {

    /**
     * True for a point that a trip can use: inside the valid ranges and not the (0, 0) of a
     * missing value.
     */
    public static boolean isInService(LatLng latLng) {
        if (latLng == null) {
            return false;
        }
        return !(latLng.latitude == 0 && latLng.longitude == 0)
                && Math.abs(latLng.latitude) <= 90 && Math.abs(latLng.longitude) <= 180;
    }

    public static boolean isSameLocation(com.sankuai.meituan.mapsdk.maps.model.LatLng first, com.sankuai.meituan.mapsdk.maps.model.LatLng second) {
        return LocationUtil.isSameLatLng(first, second);
    }

    /**
     * A location fix with a position (not the (0, 0) of a missing value).
     */
    public static boolean isValidLocation(Location location) {
        return LocationUtil.isValid(location);
    }

    /**
     * The bounds of the points and of what the overlays draw (null overlays are skipped); the
     * bounds are null when there is no point at all.
     */
    public static BoundsResult.Bounds computeBounds(List<com.sankuai.meituan.mapsdk.maps.model.LatLng> points, Overlay[] overlays) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        boolean empty = true;
        for (com.sankuai.meituan.mapsdk.maps.model.LatLng point : points) {
            builder.include(point);
            empty = false;
        }
        if (overlays != null) {
            for (Overlay overlay : overlays) {
                if (overlay == null) {
                    continue;
                }
                for (com.sankuai.meituan.mapsdk.maps.model.LatLng point : overlay.getPoints()) {
                    builder.include(point);
                    empty = false;
                }
            }
        }
        return new BoundsResult.Bounds(empty ? null : builder.build());
    }

    /**
     * Takes the driver's car into the bounds (the rider's point is in them already), so the fit
     * keeps both in view. The bubbles' sizes and anchors need no room of their own: the painters show their
     * texts in the map's info windows.
     */
    public static void applyFit(BoundsResult.Bounds bounds, int width, int height,
                                com.sankuai.meituan.mapsdk.maps.model.LatLng driverLatLng, int distanceLeft,
                                int bubbleWidth, int bubbleHeight,
                                com.sankuai.meituan.mapsdk.maps.model.LatLng userLatLng, int offsetTop, int offsetLeft, int offsetRight,
                                float anchorX, float anchorY) {
        if (bounds == null) {
            return;
        }
        bounds.include(driverLatLng);
    }

    /**
     * Moves the map's camera so that the bounds show inside the given insets; nothing without a
     * map or bounds. The map animates at its own pace.
     */
    public static void animateFit(QcsMap map, long duration, LatLngBounds bounds, int left, int right, int top, int bottom) {
        if (map == null || bounds == null) {
            return;
        }
        map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, left, top, right, bottom));
    }
}
