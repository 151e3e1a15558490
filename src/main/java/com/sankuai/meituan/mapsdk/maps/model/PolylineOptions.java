/*
 * Builds the settings of a line: points gathered in order, width, color, zIndex, visibility,
 * clickability and avoidance, plus an optional image pattern or multi-color pattern. Each setter
 * stores its value unchanged and returns this. Polyline reads the points, width, color, zIndex and
 * visibility; the other settings are read through their own getters.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * How a line through points looks.
 */
public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    /**
     * Defaults are width 10 and opaque black; clickable and avoidable start off, and both patterns
     * start null.
     */
    private float width = 10f;
    private int color = 0xff000000;
    private float zIndex;
    private boolean visible = true;
    private boolean clickable;
    private boolean avoidable;
    private BitmapDescriptor pattern;
    private MultiColorPattern multiColorPattern;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> newPoints) {
        // A null iterable adds nothing; null elements inside it are added as they are.
        if (newPoints != null) {
            for (LatLng point : newPoints) {
                points.add(point);
            }
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * Whether labels and markers keep clear of the line.
     */
    public PolylineOptions avoidable(boolean avoidable) {
        this.avoidable = avoidable;
        return this;
    }

    /**
     * An image repeated along the line in place of the plain color.
     */
    public PolylineOptions pattern(BitmapDescriptor pattern) {
        this.pattern = pattern;
        return this;
    }

    /**
     * Colors the line by segments, with an arrow image along it.
     */
    public PolylineOptions pattern(MultiColorPattern pattern) {
        // This overload writes a separate field from the BitmapDescriptor one, so setting one kind
        // of pattern does not clear the other.
        this.multiColorPattern = pattern;
        return this;
    }

    public MultiColorPattern getMultiColorPattern() {
        return multiColorPattern;
    }

    public List<LatLng> getPoints() {
        // Returns the live list rather than a copy; Polyline copies it on construction.
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isAvoidable() {
        return avoidable;
    }

    public BitmapDescriptor getPattern() {
        return pattern;
    }

    /**
     * Segment colors of a line: colors[k] is drawn from point index indexes[k] on.
     */
    public static final class MultiColorPattern {
        private int[] colors;
        private int[] indexes;
        private BitmapDescriptor arrowTexture;

        public MultiColorPattern colors(int[] colors, int[] indexes) {
            // Both arrays are kept by reference, so later writes to them by the caller show
            // through the getters.
            this.colors = colors;
            this.indexes = indexes;
            return this;
        }

        /**
         * The arrow image is stored apart from the colors and may stay null.
         */
        public MultiColorPattern arrowTexture(BitmapDescriptor arrowTexture) {
            this.arrowTexture = arrowTexture;
            return this;
        }

        public int[] getColors() {
            return colors;
        }

        public int[] getIndexes() {
            return indexes;
        }

        public BitmapDescriptor getArrowTexture() {
            return arrowTexture;
        }
    }
}
