/*
 * Collects the settings for one marker through chained setters, each of which stores its argument
 * and returns this, and hands them back through plain getters. No setter checks or copies what it
 * is given, so a null position or icon stays null and the caller's LatLng and BitmapDescriptor
 * objects are the ones kept.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * How a marker looks and where it stands.
 */
public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;
    /**
     * The anchor starts at u 0.5 and v 1.0 until anchor() replaces both; neither value is
     * range-checked.
     */
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private float rotateAngle;
    /**
     * The info window, visibility and clicks start on, while draggable and fastLoad start off;
     * rotateAngle and zIndex start at 0.
     */
    private boolean infoWindowEnable = true;
    private float zIndex;
    private boolean visible = true;
    private boolean draggable;
    private boolean clickable = true;
    /**
     * Title and snippet start null and are stored exactly as passed.
     */
    private String title;
    private String snippet;
    private boolean fastLoad;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Whether the marker is drawn at once, before the map has finished loading its tiles.
     */
    public MarkerOptions fastLoad(boolean fastLoad) {
        this.fastLoad = fastLoad;
        return this;
    }

    public boolean isFastLoad() {
        return fastLoad;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Both fractions are set together, so changing one means passing the other again.
     */
    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions rotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
