/*
 * Declares what a map marker offers on top of MarkerBase and IMarker: a hit test at a screen
 * pixel, plus click, drag, flat and visibility flags, icons, info window state, anchor mode and z
 * index.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

/**
 * A interface which a map marker must implement.
 */
public interface MarkerDelegate extends MarkerBase, IMarker {

    /**
     * Takes screen pixel coordinates rather than a LatLng.
     */
    boolean containsPoint(float xPixel, float yPixel);

    boolean isClickable();

    /**
     * The alpha and scale members below restate ones already declared by a supertype, as their
     * Override marks show.
     */
    @Override
    float getAlpha();

    @Override
    float getScale();

    @Override
    void setScale(float scale);

    boolean isInfoWindowShown();

    boolean isDraggable();

    void setClickable(boolean clickable);

    /**
     * 获取当前marker的锚点模式
     * @return 锚点模式
     */
    int getAnchorMode();

    boolean isFlat();

    boolean isIconVisible();

    void setFlat(boolean flat);

    boolean isInfoWindowVisible();

    /**
     * Returns an array, so a marker can hold more than one icon.
     */
    BitmapDescriptor[] getIcons();

    boolean isOpen();

    void setInfoWindowVisible(boolean visible);

    int getZIndex();
}
