package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;

/**
 * A polyline of the map core whose drawn part can be set: the part runs from 0 to 1 drawn from the
 * first point, or from 0 to -1 drawn from the last point.
 */
public interface ContainerHost extends IPolyline {

    /** animated: whether the renderer should move to the new part smoothly. */
    void setDisplayPart(float part, boolean animated);

    void setTextVisibility(boolean visible);
}
