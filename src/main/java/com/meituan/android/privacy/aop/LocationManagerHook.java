/*
 * Answers LocationManager GPS-status and last-location reads from one lazily created
 * LocationManagerGuard, built from the PrivacyContext application.
 */
package com.meituan.android.privacy.aop;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.impl.PrivacyContext;
import com.meituan.android.privacy.interfaces.LocationManagerGuard;
import com.meituan.android.privacy.interfaces.Privacy;

public class LocationManagerHook {
    public static final String TAG = "privacy-hook";

    public static volatile LocationManagerGuard instance = null;

    public static LocationManagerGuard getInstance() {
        if (instance == null) {
            synchronized (LocationManagerHook.class) {
                if (instance == null) {
                    // Until the application is set, this returns null without caching, so later
                    // calls retry the creation.
                    if (PrivacyContext.getApplication() == null) {
                        return null;
                    }
                    instance = Privacy.createLocationManager(PrivacyContext.getApplication(), TAG);
                }
            }
        }
        return instance;
    }

    /**
     * The LocationManager argument is unused in both methods; each returns null when no guard
     * exists.
     */
    public static GpsStatus getGpsStatus(LocationManager locationManager, @Nullable GpsStatus gpsStatus) {
        return getInstance() != null ? getInstance().getGpsStatus(gpsStatus) : null;
    }

    public static Location getLocation(LocationManager locationManager, String provider) {
        // The provider is forwarded to getLastKnownLocation on the guard.
        return getInstance() != null ? getInstance().getLastKnownLocation(provider) : null;
    }
}
