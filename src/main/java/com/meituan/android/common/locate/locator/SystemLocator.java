/*
 * One shared instance, created by the first init with a non-null context, turns GPS updates from
 * the system location manager on and off. Both start and stop are synchronized and guarded by
 * mGpsRunning, so a repeated call does nothing. Each successful start is paired with startGps and
 * each stop with stopGps on the shared GpsMinDataStrategy. Incoming fixes are only stored, to be
 * read through getLastLocation.
 */
package com.meituan.android.common.locate.locator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.meituan.android.common.locate.strategy.GpsMinDataStrategy;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionConst;

/**
 * The GPS of the system: requests updates from the gps provider on the locate thread while
 * started, and keeps the last fix.
 */
public class SystemLocator implements LocationListener {
    private static volatile SystemLocator sInstance;
    private final Context mContext;
    private volatile boolean mGpsRunning;
    private volatile Location mLastLocation;

    private SystemLocator(Context context) {
        // The application context is kept when there is one, so the long-lived instance does not
        // hold on to the context it was given.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SystemLocator init(Context context) {
        // Double-checked locking on the volatile field: later calls, and calls with a null
        // context, return the existing instance, or null if none has been made yet.
        if (sInstance == null && context != null) {
            synchronized (SystemLocator.class) {
                if (sInstance == null) {
                    sInstance = new SystemLocator(context);
                }
            }
        }
        return sInstance;
    }

    /** The locator, null before init. */
    public static SystemLocator getInstance() {
        return sInstance;
    }

    public boolean isGpsRunning() {
        return mGpsRunning;
    }

    public Location getLastLocation() {
        return mLastLocation;
    }

    @SuppressLint("MissingPermission")
    public synchronized void start() {
        if (mGpsRunning) {
            return;
        }
        // Without the fine-location permission nothing is requested and mGpsRunning stays false,
        // so a later call tries again.
        if (!LocationUtils.checkPermissions(mContext, PermissionConst.FINE_PERMS)) {
            LogUtils.d("SystemLocator no fine location permission");
            return;
        }
        try {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return;
            }
            // The strategy reloads its defaults, then gives the smallest interval any loader asked for.
            GpsMinDataStrategy strategy = GpsMinDataStrategy.getInstance();
            strategy.startGps();
            // Updates are delivered on the FakeMainThread looper, so onLocationChanged runs on
            // that thread, not on the caller's.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, strategy.getGpsMinTime(), strategy.getGpsMinDistance(),
                    this, FakeMainThread.getInstance().getLooper());
            // Set only after the request went through; a throw before it leaves the locator
            // stopped.
            mGpsRunning = true;
        } catch (Throwable t) {
            LogUtils.log(SystemLocator.class, t);
        }
    }

    public synchronized void stop() {
        if (!mGpsRunning) {
            return;
        }
        try {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                lm.removeUpdates(this);
            }
        } catch (Throwable t) {
            LogUtils.log(SystemLocator.class, t);
        }
        // Cleared even when removeUpdates threw, so a later start requests updates again.
        mGpsRunning = false;
        GpsMinDataStrategy.getInstance().stopGps();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Null fixes are ignored, so the last real fix is kept.
            mLastLocation = location;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
