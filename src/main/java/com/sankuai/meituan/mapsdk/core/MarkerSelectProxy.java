/*
 * Sits between the map's marker selection events and an optional caller listener. For each
 * selected or deselected marker, it first updates the MarkerAnnotation behind it, when that
 * annotation exists and is selectable. Only then does it forward the same marker to
 * delegateListener, if one is set. Both callbacks offer the call to PatchProxy first and skip all
 * of this when it dispatches.
 */
package com.sankuai.meituan.mapsdk.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.annotations.MarkerAnnotation;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public class MarkerSelectProxy implements MTMap.OnMarkerSelectChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public MTMap.OnMarkerSelectChangeListener delegateListener;

    @Override
    public void onSelected(Marker marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, this, changeQuickRedirect, 11049102)) {
            PatchProxy.accessDispatch(new Object[]{marker}, this, changeQuickRedirect, 11049102);
            return;
        }

        if (marker != null) {
            // The cast requires getMapElement to return a MarkerAnnotation or null; any other
            // element type throws ClassCastException here.
            MarkerAnnotation mk = (MarkerAnnotation)marker.getMapElement();
            if (mk != null && mk.isSelectable()) {
                mk.select();
            }
        }
        // The delegate runs even for a null marker or a non-selectable annotation, so the listener
        // sees every selection event after the annotation is updated.
        if (delegateListener != null) {
            delegateListener.onSelected(marker);
        }
    }

    @Override
    public void onDeselected(Marker marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, this, changeQuickRedirect, 11403034)) {
            PatchProxy.accessDispatch(new Object[]{marker}, this, changeQuickRedirect, 11403034);
            return;
        }

        if (marker != null) {
            MarkerAnnotation mk = (MarkerAnnotation)marker.getMapElement();
            if (mk != null && mk.isSelectable()) {
                mk.deselect();
            }
        }

        if (delegateListener != null) {
            delegateListener.onDeselected(marker);
        }

    }

    public void setDelegateListener(MTMap.OnMarkerSelectChangeListener delegateListener) {
        this.delegateListener = delegateListener;
    }
}
