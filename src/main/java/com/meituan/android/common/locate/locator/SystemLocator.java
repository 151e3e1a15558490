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
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SystemLocator init(Context context) {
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
        if (!LocationUtils.checkPermissions(mContext, PermissionConst.FINE_PERMS)) {
            LogUtils.d("SystemLocator no fine location permission");
            return;
        }
        try {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return;
            }
            GpsMinDataStrategy strategy = GpsMinDataStrategy.getInstance();
            long minTime = strategy == null ? 1000L : strategy.getGpsMinTime();
            float minDistance = strategy == null ? 0 : strategy.getGpsMinDistance();
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this, FakeMainThread.getInstance().getLooper());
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
        mGpsRunning = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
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
