/*
 * Registers one GNSS status callback with the system location manager and passes each satellite
 * update to GpsIndoorModel. Updates arrive on the looper of FakeMainThread. mRunning tracks
 * whether the callback is registered, so repeated calls with the same state do nothing.
 */
package com.meituan.android.common.locate.fusionlocation.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Handler;

import com.meituan.android.common.locate.fusionlocation.model.GpsIndoorModel;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionConst;

/**
 * Listens to the GNSS status (the satellites seen and used) for the fused location's indoor
 * model, while it is switched on.
 */
public class GpsStateController {
    private static volatile GpsStateController sInstance;
    /**
     * True only after the system accepts the registration, and false again once the callback is
     * unregistered.
     */
    private volatile boolean mRunning;
    private final GnssStatus.Callback mCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            GpsIndoorModel.updateGnssStatus(status);
        }
    };

    public static GpsStateController getInstance() {
        if (sInstance == null) {
            synchronized (GpsStateController.class) {
                if (sInstance == null) {
                    sInstance = new GpsStateController();
                }
            }
        }
        return sInstance;
    }

    public boolean isGpsStateRunning() {
        return mRunning;
    }

    /** Starts (true) or stops (false) listening; starting needs fine location permission. */
    @SuppressLint("MissingPermission")
    public synchronized void setGpsListenerState(boolean on) {
        Context context = ContextProvider.getContext();
        // With no context, or when asked for the state already in place, nothing changes.
        if (context == null || on == mRunning) {
            return;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return;
            }
            if (on) {
                // Without fine location permission the start is dropped quietly and mRunning stays
                // false.
                if (!LocationUtils.checkPermissions(context, PermissionConst.FINE_PERMS)) {
                    return;
                }
                // registerGnssStatusCallback returns false when the system refuses, which leaves
                // mRunning false.
                mRunning = lm.registerGnssStatusCallback(mCallback, new Handler(FakeMainThread.getInstance().getLooper()));
            } else {
                // mRunning is set false only when unregistering does not throw; if it throws, the
                // flag stays true.
                lm.unregisterGnssStatusCallback(mCallback);
                mRunning = false;
            }
        } catch (Throwable t) {
            LogUtils.log(GpsStateController.class, t);
        }
    }
}
