package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * A map element that is drawn by the renderer (as opposed to a view laid over the map).
 */
public interface GraphicsElement {
}
