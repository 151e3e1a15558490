/*
 * Declares the contract shared by map overlays on top of IMapElement and GraphicsElement:
 * attaching options, alpha, a zoom range for display, an identifier, a caller-held object and
 * access to its render element.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.core.render.model.RenderElement;
import com.sankuai.meituan.mapsdk.maps.interfaces.GraphicsElement;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;

/**
 * A interface which a map overlay object must implement.
 */
public interface Overlay extends IMapElement, GraphicsElement {

    void attach(Object object);

    Object getOptions();

    boolean isVisible2();

    void setAlpha(float alpha);

    float getAlpha();

    /**
     * The minimum and maximum zoom levels are set separately; this contract does not make either
     * depend on the other.
     */
    void setMinZoomLevel(float minZoomLevel);

    float getMinZoomLevel();

    void setMaxZoomLevel(float maxZoomLevel);

    float getMaxZoomLevel();

    RenderElement getRenderElement();

    void setIdentifier(String id);

    /**
     * Pairs with getObject to carry any object alongside the overlay.
     */
    void setObject(Object object);

    Object getObject();
}
