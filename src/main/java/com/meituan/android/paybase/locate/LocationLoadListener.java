/*
 * Receives the result of a finished location load and passes it to the LocationRegistry this
 * listener was built with. Unless PatchProxy redirects the call, a location with status code 0 or
 * 9 is stored on the registry and copied to each non-null listener in the registry's static
 * listener list. Any non-null result then stops the loader.
 */
package com.meituan.android.paybase.locate;

import android.support.v4.content.Loader;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LocationLoadListener implements Loader.OnLoadCompleteListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the accepted location in its location field; the listeners notified come from the
     * static LocationRegistry.listeners list, not from this instance.
     */
    public final LocationRegistry registry;

    @Override // android.support.v4.content.Loader.OnLoadCompleteListener
    public final void onLoadComplete(Loader loader, Object result) {
        Object[] args = {loader, result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports that the redirect supports this call, the call is dispatched
        // there and the rest of the body is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "");
            return;
        }
        LocationRegistry locationRegistry = this.registry;
        MtLocation mtLocation = (MtLocation) result;
        Object[] registryArgs = {loader, mtLocation};
        ChangeQuickRedirect registryRedirect = LocationRegistry.changeQuickRedirect;
        // The registry's own redirect is checked here; if it takes the call, neither the registry
        // update nor stopLoading runs.
        if (PatchProxy.isSupport(registryArgs, locationRegistry, registryRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(registryArgs, locationRegistry, registryRedirect, false, "");
        } else if (mtLocation != null) {
            int statusCode = mtLocation.getStatusCode();
            // Other status codes leave the stored location and the listeners untouched, but the
            // loader is still stopped below.
            if (statusCode == 0 || statusCode == 9) {
                locationRegistry.location = mtLocation;
                // every registered listener is given its own copy of the location
                for (LocationRegistry.LocationListener locationListener : LocationRegistry.listeners) {
                    if (locationListener != null) {
                        locationListener.onLocationChanged(new MtLocation(locationRegistry.location));
                    }
                }
            }
            // A null result returns before this point, so the loader is not stopped in that case.
            if (loader != null) {
                loader.stopLoading();
            }
        }
    }

    public LocationLoadListener(LocationRegistry locationRegistry) {
        this.registry = locationRegistry;
    }

    public static Loader.OnLoadCompleteListener create(LocationRegistry locationRegistry) {
        return new LocationLoadListener(locationRegistry);
    }
}
