/*
 * Declares the switches for the map view's gestures and controls: each gesture has an is/set pair,
 * and the logo, zoom, indoor, compass and scale controls each take a position int and margins in
 * left, top, right, bottom order.
 */
package com.meituan.mtmap.mtsdk.core.interfaces;

/**
 * The map core's side of the UI settings: the public UiSettings acts on the map view through it.
 */
public interface IUiSettings {

    boolean isDoubleTapGesturesEnabled();
    void setDoubleTapGesturesEnabled(boolean enabled);
    boolean isRotateGesturesEnabled();
    void setRotateGesturesEnabled(boolean enabled);
    boolean isScrollGesturesEnabled();
    void setScrollGesturesEnabled(boolean enabled);
    boolean isTiltGesturesEnabled();
    void setTiltGesturesEnabled(boolean enabled);
    boolean isZoomGesturesEnabled();
    void setZoomGesturesEnabled(boolean enabled);
    /**
     * The all-gestures pair sits beside the five per-gesture pairs for double tap, rotate, scroll,
     * tilt and zoom.
     */
    boolean isAllGesturesEnabled();
    void setAllGesturesEnabled(boolean enabled);
    boolean isLogoEnabled();
    void setLogoEnabled(boolean enabled);
    void setLogoPosition(int position);
    void setLogoMargins(int left, int top, int right, int bottom);
    void setMyLocationButtonEnabled(boolean enabled);
    boolean isMyLocationButtonEnabled();
    boolean isZoomControlsEnabled();
    void setZoomControlsEnabled(boolean enabled);
    void setZoomControlsPosition(int position);
    void setZoomControlsMargins(int left, int top, int right, int bottom);
    boolean isIndoorControlsEnabled();
    void setIndoorControlsEnabled(boolean enabled);
    void setIndoorControlsPosition(int position);
    void setIndoorControlsMargins(int left, int top, int right, int bottom);
    boolean isCompassEnable();
    void setCompassEnable(boolean enable);
    void setCompassPosition(int position);
    void setCompassMargins(int left, int top, int right, int bottom);
    /**
     * Two-finger click, like the my-location button, has only an enabled switch, with no position
     * or margins.
     */
    boolean isTwoFingerClickEnabled();
    void setTwoFingerClickEnabled(boolean enable);
    boolean isScaleControlsEnabled();
    void setScaleControlsEnabled(boolean enabled);
    void setScaleControlsPosition(int pos);
    void setScaleControlsMargins(int left, int top, int right, int bottom);
    /**
     * setGestureScaleByMapCenter can only be set; no getter reports its value.
     */
    void setGestureScaleByMapCenter(boolean gestureByCenter);
}
