/*
 * Static helpers that turn location fixes from the platform location libraries into MsiLocation
 * objects and check location permission scopes. getCurrentLocation reads the last cached fix and
 * passes it through convertMtLocation. requestLocation registers a listener whose first successful
 * fix goes through toWgs84Location to a weakly held callback. The two permission helpers accept
 * either the "Locate.once" or the "Locate.continuous" scope.
 */
package com.meituan.msc.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.PrivacyLocationManager;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.privacy.permission.PermissionChecker;
import com.meituan.msc.modules.api.map.MapLocationListener;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.Coordinate;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.api.MTLocationRequest;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class LocationUtils2 {
    public static final String TAG = "LocationUtils";
    /**
     * Patch hook shared by every method here. Each method passes its arguments and its own
     * constant id to PatchProxy.isSupport first. When that returns true, the method returns the
     * result of accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Picks the coordinates by coordType and always copies the fix time. For "wgs84", raw GPS
     * values from the extras are used only when both keys are present. Any other type takes the
     * fix's main coordinates. A null coordType throws NullPointerException at contentEquals.
     */
    public static MsiLocation convertMtLocation(MtLocation mtLocation, String coordType) {
        Object[] objArr = {mtLocation, coordType};
        ChangeQuickRedirect changeQuickRedirect = LocationUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14789609)) {
            return (MsiLocation) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14789609);
        }
        MsiLocation location = new MsiLocation();
        if (coordType.contentEquals("wgs84")) {
            // Prefer the raw GPS coordinates carried in the extras when present
            Bundle extras = mtLocation.getExtras();
            // A missing bundle or either missing key falls back to the main coordinates, so
            // latitude and longitude never come from different sources.
            if (extras == null || !extras.containsKey("gpslat") || !extras.containsKey("gpslng")) {
                location.latitude = mtLocation.getLatitude();
                location.longitude = mtLocation.getLongitude();
            } else {
                location.latitude = extras.getDouble("gpslat");
                location.longitude = extras.getDouble("gpslng");
            }
        } else {
            location.latitude = mtLocation.getLatitude();
            location.longitude = mtLocation.getLongitude();
        }
        location.time = mtLocation.getTime();
        return location;
    }

    @NonNull
    public static MsiLocation toWgs84Location(@NonNull MTLocation mtLocation, String str) {
        Object[] objArr = {mtLocation, str};
        ChangeQuickRedirect changeQuickRedirect = LocationUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9628880)) {
            return (MsiLocation) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9628880);
        }
        MsiLocation location = new MsiLocation();
        // TextUtils.equals is null-safe, so a null str takes this direct-copy branch.
        if (mtLocation.getCoordinateType() == MTLocation.CoordinateType.WGS84 || !TextUtils.equals(str, "wgs84")) {
            location.latitude = mtLocation.getLatitude();
            location.longitude = mtLocation.getLongitude();
        } else {
            Coordinate convert = MTLocationManager.instance().coordinateConvert(mtLocation.getLatitude(), mtLocation.getLongitude(), MTLocation.CoordinateType.WGS84);
            location.longitude = BigDecimal.valueOf(convert.getLongitude()).setScale(6, RoundingMode.HALF_UP).doubleValue();
            location.latitude = BigDecimal.valueOf(convert.getLatitude()).setScale(6, RoundingMode.HALF_UP).doubleValue();
        }
        return location;
    }

    /**
     * Returns null when the privacy location manager has no last fix for str. Otherwise the
     * coordinate choice follows convertMtLocation's rules for str2.
     */
    public static MsiLocation getCurrentLocation(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = LocationUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12234118)) {
            return (MsiLocation) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12234118);
        }
        MtLocation mtLocation = PrivacyLocationManager.getInstance().getLastLocation(str);
        if (mtLocation != null) {
            return convertMtLocation(mtLocation, str2);
        }
        return null;
    }

    /**
     * The callback is held only through the WeakReference, so a pending request does not keep it
     * reachable. Updates arrive on the looper of the calling thread. The listener unregisters on
     * success or once the callback is gone. On failure it stays registered, so later updates can
     * still reach the same callback.
     */
    public static void requestLocation(final String str, final String str2, final WeakReference<MapLocationListener> weakReference) {
        Object[] objArr = {str, str2, weakReference};
        ChangeQuickRedirect changeQuickRedirect = LocationUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1823417)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1823417);
            return;
        }
        MTLocationListener mTLocationListener = new MTLocationListener() {
            @Override
            public void onMTLocationChanged(MTLocation mTLocation) {
                MapLocationListener callback = weakReference.get();
                // The listener removes itself here, as no one is left to receive the updates.
                if (callback == null) {
                    MTLocationManager.instance().removeMTLocationUpdates(this);
                    return;
                }
                // A null fix is reported with the EXCEPTION status, since there is no status code
                // to read from it.
                if (mTLocation == null) {
                    ReporterLogger.w(LocationUtils2.TAG, "location is null");
                    callback.onLocationFailed(MTLocation.LocationStatus.EXCEPTION);
                } else if (mTLocation.getStatusCode() != MTLocation.LocationStatus.SUCCESS) {
                    ReporterLogger.w(LocationUtils2.TAG, "get location failed, status:" + mTLocation.getStatusCode());
                    callback.onLocationFailed(mTLocation.getStatusCode());
                } else {
                    // The listener unregisters before delivering, so onLocation is called
                    // once per successful update at most.
                    MTLocationManager.instance().removeMTLocationUpdates(this);
                    callback.onLocation(LocationUtils2.toWgs84Location(mTLocation, str2));
                }
            }
        };
        // str both builds the request and, in getCurrentLocation, keys the last-fix lookup. str2
        // only selects the output coordinate system.
        MTLocationRequest mTLocationRequest = new MTLocationRequest(str);
        MTLocationManager.instance().requestMTLocationUpdates(mTLocationRequest, mTLocationListener, Looper.myLooper());
    }

    /**
     * Granting either scope is enough. The continuous scope is checked only when the once scope is
     * missing.
     */
    public static boolean hasLocatePermission(Context context, String appId) {
        Object[] objArr = {context, appId};
        ChangeQuickRedirect changeQuickRedirect = LocationUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14891540)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14891540)).booleanValue();
        }
        return PermissionChecker.hasPermission(context, "Locate.once", appId) || PermissionChecker.hasPermission(context, "Locate.continuous", appId);
    }

    /**
     * Returns true at the first matching scope. Null entries are skipped, and an empty array gives
     * false. A null array throws NullPointerException in the for-each loop.
     */
    public static boolean containsLocatePermissionScope(String[] strArr) {
        Object[] objArr = {strArr};
        ChangeQuickRedirect changeQuickRedirect = LocationUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13052614)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13052614)).booleanValue();
        }
        for (String str : strArr) {
            if (str != null && (str.equals("Locate.once") || str.equals("Locate.continuous"))) {
                return true;
            }
        }
        return false;
    }
}
