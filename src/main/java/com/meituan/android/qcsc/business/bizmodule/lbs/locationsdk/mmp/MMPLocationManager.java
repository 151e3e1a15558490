/*
 * Process-wide MMP location controller that forwards each request to one QcsLocationClient engine
 * tagged "MMP". Callers take the lazily created singleton, set a listener, and add interceptors or
 * interval requests. Locations the engine hands to this object's onLocation go on to the current
 * listener. finish applies the saved config as the engine's filter when a callback is registered
 * for it, then pauses this object's request. release cancels that request, reset stops the engine,
 * and restartLocate stops and starts it. A config is stored only when it carries both a load
 * config and a load strategy.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.mmp;

import android.support.annotation.NonNull;

import com.meituan.android.common.locate.api.GpsMonitorStateManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationConfig;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationInterceptor;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationListener2;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocationClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MMPLocationManager implements MMPLocationController, LocationListener2 {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    public static volatile MMPLocationManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Engine that does the locating, created in the constructor; every request method below
     * delegates to it.
     */
    public LocationEngine delegate;

    /**
     * Single receiver of engine locations; setListener replaces it, and while it is null locations
     * are dropped.
     */
    public LocationListener2 listener;
    /**
     * Last config accepted by setConfig; it stays null until a complete config arrives, and finish
     * skips the filter step while it is null.
     */
    public LocationConfig config;

    public MMPLocationManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15061123)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15061123);
            return;
        }
        delegate = new QcsLocationClient("MMP");
    }

    public static MMPLocationController getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6417270)) {
            return (MMPLocationController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6417270);
        }
        // The unsynchronised check avoids locking once the instance exists. The second check,
        // inside the lock, stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (MMPLocationManager.class) {
                if (instance == null) {
                    instance = new MMPLocationManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onLocation(@NonNull QcsLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, 14794216)) {
            PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, 14794216);
            return;
        }
        if (listener != null) {
            listener.onLocation(mtLocation);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10057307)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10057307);
            return;
        }
        // Re-applies the config as a filter only when the engine already has a callback registered
        // for it. It then pauses this object's request, whereas release cancels it.
        if (config != null && delegate.isCallbackRegistered(config)) {
            delegate.setFilter(config);
        }
        delegate.pauseRequest(this);
    }

    @Override
    public void requestLocation(LocationListener2 locationListener, int intervalMills) {
        if (PatchProxy.isSupport(new Object[]{locationListener, new Integer(intervalMills)}, this, changeQuickRedirect, 11118395)) {
            PatchProxy.accessDispatch(new Object[]{locationListener, new Integer(intervalMills)}, this, changeQuickRedirect, 11118395);
            return;
        }
        // For example, requestLocation(l, 0) removes l's request, while requestLocation(l, 5000)
        // adds it with a 5000 ms interval.
        if (intervalMills <= 0) {
            delegate.removeRequest(locationListener);
        } else {
            delegate.addRequestWithInterval(locationListener, intervalMills);
        }
    }

    @Override
    public void setConfig(LocationConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 12175083)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 12175083);
            return;
        }
        // Incomplete configs are ignored rather than stored, so the previous one stays in effect.
        // For example, a config with a null loadStrategy leaves this.config unchanged.
        if (config == null || config.loadConfig == null || config.loadStrategy == null) {
            return;
        }
        this.config = config;
    }

    @Override
    public void setListener(LocationListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void addRequest(LocationInterceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{interceptor}, this, changeQuickRedirect, 6902158)) {
            PatchProxy.accessDispatch(new Object[]{interceptor}, this, changeQuickRedirect, 6902158);
            return;
        }
        delegate.addCallback(interceptor);
    }

    @Override
    public void removeRequest(LocationInterceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{interceptor}, this, changeQuickRedirect, 16000787)) {
            PatchProxy.accessDispatch(new Object[]{interceptor}, this, changeQuickRedirect, 16000787);
            return;
        }
        delegate.removeCallback(interceptor);
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11368203)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11368203);
            return;
        }
        delegate.stop();
    }

    @Override
    public void setGpsMonitorState2(String bizId, int state) {
        if (PatchProxy.isSupport(new Object[]{bizId, new Integer(state)}, this, changeQuickRedirect, 3846591)) {
            PatchProxy.accessDispatch(new Object[]{bizId, new Integer(state)}, this, changeQuickRedirect, 3846591);
            return;
        }
        // Only state 1 turns monitoring on for bizId; 0, 2 or any other value turns it off.
        boolean isOn = state == 1;
        GpsMonitorStateManager.getInstance().setGpsMonitorState(bizId, isOn);
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4011960)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4011960);
            return;
        }
        delegate.cancelRequest(this);
    }

    @Override
    public void restartLocate() {
        // Stops and then starts the engine, whereas reset only stops it.
        delegate.stop();
        delegate.start();
    }
}
