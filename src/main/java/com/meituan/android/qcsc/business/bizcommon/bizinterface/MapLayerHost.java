package com.meituan.android.qcsc.business.bizcommon.bizinterface;

import android.content.Context;

import com.meituan.android.qcsc.business.bizcommon.map.MapWrapper;

/**
 * The layer that owns the map of a {@link MapHost}.
 */
public interface MapLayerHost {

    /**
     * Opens the home page on the host; false when it could not be opened.
     */
    boolean openHome(Context context, MapHost host);

    MapWrapper getMap();

    /**
     * The controller of the map's business layers; hosts without one answer null.
     */
    default Object getMapController() {
        return null;
    }
}
