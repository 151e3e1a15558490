/*
 * Resolves a Location into an AddressResult through a Loader and avoids geocoder calls when an
 * answer is already at hand. onStartLoading first checks this loader's own lastResult, then the
 * static AddressCache shared by all instances. Only when both miss does it call forceLoad, whose
 * loadInBackground asks the GeoCoder taken from LocatorRegistry. deliverResult records each result
 * in lastResult and in the shared cache before passing it on. Every method first lets PatchProxy
 * take the call when PatchProxy.isSupport returns true, and then the body is skipped.
 */
package com.sankuai.android.spawn.locate;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.ConcurrentTaskLoader;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.GeoCoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.LocatorRegistry;

import java.io.IOException;

public class AddressLoader extends ConcurrentTaskLoader<AddressResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so a successful lookup by one loader can serve a later loader created for a nearby
     * location.
     */
    public static final AddressCache cache = new AddressCache();
    public GeoCoder geoCoder;
    public Location location;
    public AddressResult lastResult;

    // Keeps the last successful result and reuses it for locations closer than the threshold.
    public static class AddressCache {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final float DISTANCE_THRESHOLD_METERS = 0.5f;
        public Location location;
        public AddressResult result;

        public AddressCache() {}

        public AddressResult get(Location location) {
            Object[] objArr = new Object[]{location};
            ChangeQuickRedirect changeQuickRedirect = AddressCache.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6560518)) {
                return (AddressResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6560518);
            } else if (this.location == null || location == null || this.location.distanceTo(location) >= DISTANCE_THRESHOLD_METERS) {
                return null;
            } else {
                return this.result;
            }
        }

        public void put(Location location, AddressResult result) {
            Object[] objArr = new Object[]{location, result};
            ChangeQuickRedirect changeQuickRedirect = AddressCache.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15754237)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15754237);
            } else if (location != null && result != null && result.getErrorCode() == 0) {
                this.location = location;
                this.result = result;
            }
        }
    }

    public AddressLoader(Context context, Location location) {
        super(context);
        Object[] objArr = new Object[]{context, location};
        ChangeQuickRedirect changeQuickRedirect = AddressLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3194026)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3194026);
            // When the call is dispatched, geoCoder and location are left unset.
            return;
        }
        this.geoCoder = LocatorRegistry.getGeoCoder();
        this.location = location;
    }

    @Override
    public void deliverResult(AddressResult addressResult) {
        Object[] objArr = new Object[]{addressResult};
        ChangeQuickRedirect changeQuickRedirect = AddressLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6590940)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6590940);
        } else if (!isReset()) {
            this.lastResult = addressResult;
            cache.put(this.location, addressResult);
            super.deliverResult(addressResult);
        }
    }

    @Override
    public void onStartLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AddressLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6414826)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6414826);
        } else if (this.lastResult != null) {
            deliverResult(this.lastResult);
        } else if (cache.get(this.location) != null) {
            deliverResult(cache.get(this.location));
        } else {
            forceLoad();
        }
    }

    @Override
    public AddressResult loadInBackground() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AddressLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10847175)) {
            return (AddressResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10847175);
        }
        try {
            return this.geoCoder.getAddress(this.location);
        } catch (IOException e) {
            return null;
        }
    }
}
