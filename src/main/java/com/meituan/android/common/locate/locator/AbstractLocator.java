package com.meituan.android.common.locate.locator;

import android.location.Location;

import com.meituan.android.common.locate.MasterLocatorImpl;

import com.meituan.android.common.locate.util.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A source of locations (system GPS, network): started and stopped by its owner, it hands every
 * location it gets to its listeners.
 */
public abstract class AbstractLocator {
    public long gpsMinTime = 1000L;
    public float gpsMinDistance = 0;
    /** The master locator this locator works for; set by it. */
    public MasterLocatorImpl masterLocator;
    private volatile boolean mInstantStrategy;
    private final CopyOnWriteArrayList<LocatorListener> mListeners = new CopyOnWriteArrayList<>();

    /** Told of every location the locator gets. */
    public interface LocatorListener {
        void onLocatorMsg(Location location);
    }

    /** Starts locating; answers 0 when started. */
    public abstract int onStart();

    public abstract void onStop();

    public void addListener(LocatorListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(LocatorListener listener) {
        mListeners.remove(listener);
    }

    /** Whether every location is handed on at once rather than at the loaders' intervals. */
    public boolean isIstantStrategy() {
        return mInstantStrategy;
    }

    public void setInstantStrategy(boolean instantStrategy) {
        mInstantStrategy = instantStrategy;
    }

    protected void notifyLocatorMsg(Location location) {
        for (LocatorListener listener : mListeners) {
            try {
                listener.onLocatorMsg(location);
            } catch (Throwable t) {
                LogUtils.log(getClass(), t);
            }
        }
    }
}
