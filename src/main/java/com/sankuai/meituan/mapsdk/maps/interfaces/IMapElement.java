package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * An element on the map (marker, line, shape...) that can be taken off it.
 */
public interface IMapElement {

    void remove();
}
