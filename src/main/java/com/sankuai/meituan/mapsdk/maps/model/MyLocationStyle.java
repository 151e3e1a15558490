/*
 * Holds the look of the my-location layer as chained settings that getters read back, with each
 * setter storing its value unchanged and returning this.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * How the my-location layer looks: its icon, anchor and accuracy circle colors.
 */
public final class MyLocationStyle {

    private BitmapDescriptor myLocationIcon;
    private float anchorU = 0.5f;
    /**
     * Centred by default (0.5, 0.5), unlike the marker's (0.5, 1.0).
     */
    private float anchorV = 0.5f;
    /**
     * Both colors start at 0, which as an Android ARGB int is fully transparent, so the accuracy
     * circle shows nothing until colors are set; strokeWidth starts at 1.
     */
    private int radiusFillColor;
    private int strokeColor;
    private float strokeWidth = 1f;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
