/*
 * Serves as a map SDK LocationSource that never fetches positions itself; it only forwards
 * locations pushed from MrnLocationCache. activate stores the SDK's listener and then replays the
 * last location from LocationEngine if MapBoundsUtils accepts it. deactivate clears the listener,
 * after which dispatchLocation drops updates.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.mrnlocation;

import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

/**
 * 作为地图SDK的定位Provider
 */
public class MrnLocationProvider implements LocationSource {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by activate and cleared by deactivate; while null, dispatched locations are discarded.
     */
    public LocationSource.MapLocationListener listener;

    public MrnLocationProvider() {
    }

    public void dispatchLocation(MapLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 13532013)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 13532013);
            return;
        }
        // Reads the field once, so a deactivate running between the null check and the call cannot
        // cause a NullPointerException.
        LocationSource.MapLocationListener listener = this.listener;
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 14677264)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 14677264);
            return;
        }
        // Assumes the SDK passes a LocationSource.MapLocationListener; any other listener causes a ClassCastException here.
        this.listener = (LocationSource.MapLocationListener) listener;
        // 将最后一次的缓存，发送给Mrn
        QcsLocation location = LocationEngine.getSdk().getLastLocation();
        // The replay goes through the shared cache rather than this.listener, so every live
        // registered provider receives it. This provider gets it only if it was created through
        // createProvider.
        boolean isValid = MapBoundsUtils.isValidLocation(location);
        if (isValid) {
            MrnLocationCache.getInstance().notifyLocation(location);
        }
    }

    @Override
    public void deactivate() {
        // dispatchLocation ignores updates from here until activate is called again.
        listener = null;
    }
}
