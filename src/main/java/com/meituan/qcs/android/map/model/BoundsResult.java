package com.meituan.qcs.android.map.model;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

/**
 * The area a map page fits its camera to.
 */
public class BoundsResult {

    /**
     * The bounds of the points to show; null without points.
     */
    public static class Bounds {
        private LatLngBounds bounds;

        public Bounds(LatLngBounds bounds) {
            this.bounds = bounds;
        }

        public LatLngBounds getBounds() {
            return bounds;
        }

        /**
         * Grows the bounds to hold the point; nothing for a null point.
         */
        public void include(LatLng point) {
            if (point != null) {
                bounds = bounds == null ? LatLngBounds.builder().include(point).build() : bounds.including(point);
            }
        }
    }
}
