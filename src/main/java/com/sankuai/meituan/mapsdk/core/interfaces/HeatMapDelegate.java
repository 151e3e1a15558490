/*
 * Declares a heat map as a polygon overlay that also satisfies IHeatOverlay, adding weighted
 * points, a radius, a colour map and a heat map type, each with a setter and a getter.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.interfaces.IHeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;

import java.util.List;
import java.util.Map;

/**
 * A interface which a map heatMap must implement.
 */
public interface HeatMapDelegate extends PolygonDelegate, IHeatOverlay {

    List<WeightedLatLng> getHeatPoints();

    float getRadius();

    void setRadius(float radius);

    void setHeatPoints(List<WeightedLatLng> heatPoints);

    /**
     * The map set here is read back through getColor; keys are floats and values are int colours.
     */
    void setColorMap(Map<Float, Integer> colorMap);

    Map<Float, Integer> getColor();

    HeatOverlayOptions.HeatMapType getHeatMapType();

    void setHeatMapType(HeatOverlayOptions.HeatMapType heatMapType);


}
