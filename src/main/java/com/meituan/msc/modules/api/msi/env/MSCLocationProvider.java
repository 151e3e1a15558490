/*
 * Maps MSI's location start/stop contract onto a MapCoordinate. start asks the locator for a
 * location and relays each result to the MSI callback, and stop cancels through the same locator.
 * The provider's only state is the locator, so both calls act directly on it.
 */
package com.meituan.msc.modules.api.msi.env;

import android.support.annotation.NonNull;

import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msc.modules.api.map.MapCoordinate;
import com.meituan.msc.modules.api.map.MapLocationCallback;
import com.meituan.msi.location.LocationCallback;
import com.meituan.msi.location.LocationController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCLocationProvider implements LocationController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplied once by the constructor; start and stop both dereference it without a null check.
     */
    public MapCoordinate mapLocator;

    public MSCLocationProvider(MapCoordinate mapCoordinate) {
        Object[] objArr = {mapCoordinate};
        ChangeQuickRedirect changeQuickRedirect = MSCLocationProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2222968)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2222968);
            return;
        }
        this.mapLocator = mapCoordinate;
    }

    @Override // com.meituan.msi.location.LocationController
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MSCLocationProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5905608)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5905608);
        } else {
            // Cancellation is left entirely to the locator, and stop reaches cancel() even if
            // start was never called.
            this.mapLocator.cancel();
        }
    }

    @Override // com.meituan.msi.location.LocationController
    public void start(@NonNull LocationCallback locationCallback, @NonNull String str) {
        Object[] objArr = {locationCallback, str};
        ChangeQuickRedirect changeQuickRedirect = MSCLocationProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10212879)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10212879);
        } else {
            // The anonymous MapLocationCallback forwards the code, location and message to the MSI
            // callback unchanged, and str is passed through to the locator as given.
            this.mapLocator.requestLocation(new MapLocationCallback() {
                @Override // com.meituan.msc.modules.api.map.MapLocationCallback
                public void onLocationResult(int i, MsiLocation msiLocation, String str2) {
                    locationCallback.onResult(i, msiLocation, str2);
                }
            }, str);
        }
    }
}
