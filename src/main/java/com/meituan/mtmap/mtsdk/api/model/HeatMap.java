/*
 * Wraps an IHeatMap and forwards every call to it, returning its results unchanged: weighted
 * points, color map, removal, id, visibility, z-index and type. Two wrappers are equal when they
 * are of the same class and their wrapped objects are equal. The hash code comes from the wrapped
 * object so it stays consistent with equals.
 */
package com.meituan.mtmap.mtsdk.api.model;

import com.meituan.mtmap.mtsdk.core.interfaces.IHeatMap;

import java.util.List;
import java.util.Map;

public class HeatMap {

    /**
     * Target of every method. The constructor stores it without a null check, so with null each
     * call throws NullPointerException.
     */
    public IHeatMap iHeatMap;

    public HeatMap(IHeatMap iHeatMap) {
        this.iHeatMap = iHeatMap;
    }

    public void setWeightPoints(List<WeightedLatLng> weightPoints) {
        iHeatMap.setWeightPoints(weightPoints);
    }

    public void setColor(Map<Float, Integer> colorMap) {
        iHeatMap.setColor(colorMap);
    }

    public void remove() {
        iHeatMap.remove();
    }

    public String getId() {
        return iHeatMap.getId();
    }

    public boolean isVisible() {
        return iHeatMap.isVisible();
    }

    public void setVisible(boolean visible) {
        iHeatMap.setVisible(visible);
    }

    public float getZIndex() {
        return iHeatMap.getZIndex();
    }

    public void setZIndex(float zIndex) {
        iHeatMap.setZIndex(zIndex);
    }

    public HeatMapOptions.HeatMapType getHeatMapType() {
        return iHeatMap.getHeatMapType();
    }

    public void setHeatMapType(HeatMapOptions.HeatMapType heatMapType) {
        iHeatMap.setHeatMapType(heatMapType);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass comparison means a subclass instance never equals a plain HeatMap, even
        // when both wrap the same delegate.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HeatMap heatMap = (HeatMap) obj;
        return iHeatMap.equals(heatMap.iHeatMap);
    }

    @Override
    public int hashCode() {
        return iHeatMap.hashCode();
    }
}
