package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * How a line through points looks.
 */
public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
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
     * Colors the line by segments, with arrows along it.
     */
    public PolylineOptions pattern(MultiColorPattern multiColorPattern) {
        this.multiColorPattern = multiColorPattern;
        return this;
    }

    public List<LatLng> getPoints() {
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

    public MultiColorPattern getMultiColorPattern() {
        return multiColorPattern;
    }

    /**
     * Segment colors of a line: colors[i] is used from the point index startIndexes[i] on, and an
     * arrow image is drawn along the line.
     */
    public static class MultiColorPattern {

        private int[] colors;
        private int[] startIndexes;
        private BitmapDescriptor arrowTexture;

        public MultiColorPattern colors(int[] colors, int[] startIndexes) {
            this.colors = colors;
            this.startIndexes = startIndexes;
            return this;
        }

        public MultiColorPattern arrowTexture(BitmapDescriptor arrowTexture) {
            this.arrowTexture = arrowTexture;
            return this;
        }

        public int[] getColors() {
            return colors;
        }

        public int[] getStartIndexes() {
            return startIndexes;
        }

        public BitmapDescriptor getArrowTexture() {
            return arrowTexture;
        }
    }
}
