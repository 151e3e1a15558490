/*
 * Builds a latitude|longitude string from the position the system last cached, without asking for
 * a new fix. The gps provider is tried before the network provider. Permission is checked through
 * NBridge rather than through the context, and every failure is turned into a marker string
 * instead of being thrown to the caller.
 */
package com.meituan.android.common.dfingerprint.collection.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.common.mtguard.NBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;

public class LocationUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the last known location as "latitude|longitude", "err_p" without
     * location permission, "" without a location service and "err_e" on failure.
     */
    @SuppressLint("MissingPermission")
    public static String coordinate(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, true, "2b685757123863b38aaeed3433c13979", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, (Object) null, redirect, true, "2b685757123863b38aaeed3433c13979");
        } else {
            String result;
            try {
                // Either the coarse or the fine permission is enough; err_p is returned only when
                // both are missing.
                if (!NBridge.isPermissionGranted("android.permission.ACCESS_COARSE_LOCATION") && !NBridge.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")) {
                    StringBuilder errorBuilder = new StringBuilder();
                    errorBuilder.append("err_p");
                    result = errorBuilder.toString();
                    return result;
                }

                LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService("location");
                if (locationManager == null) {
                    StringBuilder emptyBuilder = new StringBuilder();
                    emptyBuilder.append("");
                    result = emptyBuilder.toString();
                    return result;
                }

                // A cached gps fix wins; the network provider is read only when gps has none.
                Location location = locationManager.getLastKnownLocation("gps");
                if (location == null) {
                    location = locationManager.getLastKnownLocation("network");
                }

                // With no fix from either provider both coordinates stay 0, so the result is
                // 0.0000000000|0.0000000000 rather than an error marker.
                double latitude = 0.0D;
                double longitude;
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                } else {
                    longitude = 0.0D;
                }

                // Ten fixed decimals with at least one integer digit, e.g. 31.2304 and 121.4737
                // give 31.2304000000|121.4737000000; the decimal symbol follows the default
                // locale.
                DecimalFormat format = new DecimalFormat("#0.0000000000");
                StringBuilder builder = new StringBuilder();
                builder.append(format.format(latitude));
                builder.append("|");
                builder.append(format.format(longitude));
                result = builder.toString();
                return result;
            } catch (Throwable e) {
                StringBuilder errorBuilder = new StringBuilder();
                errorBuilder.append("err_e");
                result = errorBuilder.toString();
                return result;
            }
        }
    }
}
