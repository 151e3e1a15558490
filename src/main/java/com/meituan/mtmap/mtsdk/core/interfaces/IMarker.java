/*
 * Declares the calls for one marker's position, icon, rotation, opacity, scale, info window, name
 * label, placement flags and animation. AnimationFactory passes an IMarker to each animator it
 * builds, and setOptions and getOptions exchange a whole MarkerOptions at once.
 */
package com.meituan.mtmap.mtsdk.core.interfaces;

import com.meituan.mtmap.mtsdk.api.model.BitmapDescriptor;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.MarkerOptions;
import com.meituan.mtmap.mtsdk.api.model.animation.Animation;

import java.util.List;

/**
 * The map core's side of a marker: the public Marker and the marker animators act on the map
 * through it.
 */
public interface IMarker {

    MarkerOptions getOptions();
    void setOptions(MarkerOptions markerOptions);
    boolean isUseSharedLayer();
    void setUseSharedLayer(boolean useSharedLayer);
    float getZIndex();
    void setZIndex(float zIndex);
    void remove();
    boolean isVisible();
    void setVisible(boolean visible);
    BitmapDescriptor getIcon();
    void setIcon(BitmapDescriptor bitmapDescriptor);
    /**
     * setIcons takes a list, while setIcon and getIcon work with a single BitmapDescriptor.
     */
    void setIcons(List<BitmapDescriptor> list);
    LatLng getPosition();
    void setPosition(LatLng latLng);
    boolean isClickable();
    void setClickable(boolean clickable);
    /**
     * Places the marker by two int pixel coordinates instead of a LatLng.
     */
    void setPositionByPixels(int x, int y);
    boolean isRemoved();
    float getRotateAngle();
    void setRotateAngle(float angle);
    float getOpacity();
    void setOpacity(float alpha);
    float getScale();
    void setScale(float scale);
    void setAnchor(float anchorU, float anchorV);
    float getAnchorU();
    float getAnchorV();
    String getTitle();
    void setTitle(String title);
    String getSnippet();
    void setSnippet(String snippet);
    /**
     * The info window has an enable flag, a visibility setter, an always-show flag and an int
     * offset that is set as a pair and read back through separate X and Y getters.
     */
    boolean isInfoWindowEnable();
    void setInfoWindowEnable(boolean enable);
    void setInfoWindowVisible(boolean visible);
    void refreshInfoWindow();
    boolean isInfoWindowShown();
    boolean isInfoWindowAlwaysShow();
    void setInfoWindowAlwaysShow(boolean alwaysShow);
    int getInfoWindowOffsetX();
    int getInfoWindowOffsetY();
    void setInfoWindowOffset(int offsetX, int offsetY);
    void setToTop();
    /**
     * The animation is supplied with setAnimation and started separately with startAnimation,
     * which returns a boolean.
     */
    void setAnimation(Animation animation);
    boolean startAnimation();
    boolean isDraggable();
    void setDraggable(boolean draggable);
    boolean isFlat();
    void setFlat(boolean flat);
    int getPeriod();
    void setPeriod(int period);
    Object getObject();
    void setObject(Object object);
    String getId();
    void setAllowOverlap(boolean allowOverlap);
    boolean isAllowOverlap();
    void setIgnorePlacement(boolean ignorePlacement);
    /**
     * The name label has its text, whether it sits around the icon, a float size and an int
     * colour.
     */
    void setName(String name);
    String getName();
    boolean isNameAroundIcon();
    void setNameAroundIcon(boolean nameAroundIcon);
    void setNameSize(float nameSize);
    float getNameSize();
    void setNameColor(int color);
    int getNameColor();
    boolean isIgnorePlacement();
}
