/*
 * Keeps a marker's selection flag in its MarkerOptions and reports selection changes and removal
 * to a shared MarkerSelectHelper. Either collaborator may be null, and each call then skips it.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.interfaces.MarkerInterface;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

public abstract class BaseMarker implements MarkerInterface {

    public MarkerSelectHelper markerSelectHelper;

    public MarkerOptions markerOptions;

    public BaseMarker(MarkerSelectHelper markerSelectHelper, MarkerOptions markerOptions) {
        this.markerSelectHelper = markerSelectHelper;
        this.markerOptions = markerOptions;
    }


    /**
     * The helper is told first, then the stored flag is updated.
     */
    @Override
    public void setSelect(boolean selected) {
        if (markerSelectHelper != null) {
            markerSelectHelper.setMarkerSelect(this, selected);
        }
        if (markerOptions != null) {
            markerOptions.select(selected);
        }
    }

    @Override
    public boolean isSelect() {
        // With no options, a marker reads as unselected.
        if (markerOptions != null) {
            return markerOptions.isSelect();
        }
        return false;
    }

    /**
     * Changes only the stored flag, without notifying the helper, so the helper can update markers
     * without a call back into itself.
     */
    public void updateSelect(boolean select) {
        if (markerOptions != null) {
            markerOptions.select(select);
        }
    }


    @Override
    public void remove() {
        // Deregisters from the helper and clears the flag. Nothing is drawn or removed from the
        // map here.
        if (markerSelectHelper != null) {
            markerSelectHelper.removeMarker(this);
        }
        if (markerOptions != null) {
            markerOptions.select(false);
        }
    }
}
