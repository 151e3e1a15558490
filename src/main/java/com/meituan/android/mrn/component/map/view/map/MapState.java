/*
 * A mutable holder for map settings: camera position, zoom mode and level, label, snippet and an
 * enabled flag. Each setter stores its value as given, without checks.
 */
package com.meituan.android.mrn.component.map.view.map;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

public class MapState {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * References stay null until they are set, zoomLevel starts at 0 and enabled starts at false.
     */
    public ZoomMode zoomMode;
    public CameraPosition cameraPosition;
    public int zoomLevel;
    public String snippet;
    public String label;
    public boolean enabled;

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getLabel() {
        return label;
    }

    public ZoomMode getZoomMode() {
        return zoomMode;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        // Stores the reference passed in, so later changes to that object are visible through
        // getCameraPosition.
        this.cameraPosition = cameraPosition;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setZoomMode(ZoomMode zoomMode) {
        this.zoomMode = zoomMode;
    }

}
