/*
 * Shares one set of locators among all listeners in a process. The first add starts the system GPS
 * and network locators, and removing the last listener stops and drops them. Each result from a
 * locator or from setMtLocation goes through onLocation. There, a successful result becomes the
 * last location and is saved to the cache, and every result is then handed to every listener. The
 * full-speed locator reports through notifyLocation instead, which only updates the last location
 * and its hub's cache.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.common.locate.loader.LocationLoader;
import com.meituan.android.common.locate.locator.AbstractLocator;
import com.meituan.android.common.locate.locator.FullSpeedLocator;
import com.meituan.android.common.locate.locator.GearsLocatorV3;
import com.meituan.android.common.locate.locator.SystemLocatorV3;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shared locator of a process: the application context, the transport and interceptor its
 * locate requests go through, and the key and channel they are made under. While listeners are
 * registered it runs the system GPS locator and the network locator and hands every location
 * they get to the listeners (failures too, as an MtLocation with its status code).
 */
public class MasterLocatorImpl implements MasterLocator {

    public final Context context;
    public final RawCall.Factory callFactory;
    public final Interceptor interceptor;
    public final String authKey;
    public final String channel;
    public final int mode;
    public final int flag;
    /** The hub of the full-speed locator, told of every location it delivers. */
    public volatile FullSpeedLocator.LocationEventHub fastLocator;
    /** The last location the master locator got. */
    public volatile MtLocationInfo lastLocationInfo;
    /**
     * Copy-on-write, so dispatch loops over a snapshot, and listeners may add or remove themselves
     * while being called.
     */
    private final CopyOnWriteArrayList<Object> mListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AbstractLocator> mLocators = new CopyOnWriteArrayList<>();
    private long mStartTime;
    private final AbstractLocator.LocatorListener mLocatorListener = new AbstractLocator.LocatorListener() {
        @Override
        public void onLocatorMsg(Location location) {
            onLocation(location);
        }
    };

    public MasterLocatorImpl(Context context, RawCall.Factory callFactory, Interceptor interceptor, String authKey,
                             String channel, int mode, int flag) {
        // The application context is preferred. When it is null, the given context is kept; a null
        // context stays null, and then the locators never start.
        Context appContext = context == null ? null : context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        this.callFactory = callFactory;
        this.interceptor = interceptor;
        this.authKey = authKey;
        this.channel = channel;
        this.mode = mode;
        this.flag = flag;
    }

    @Override
    public void addListener(MtLocationInfo.MtLocationInfoListener listener, boolean deliverCache) {
        add(listener, deliverCache);
    }

    @Override
    public void addListener(LocationInfo.LocationInfoListener listener, boolean deliverCache) {
        add(listener, deliverCache);
    }

    @Override
    public void removeListener(MtLocationInfo.MtLocationInfoListener listener) {
        remove(listener);
    }

    @Override
    public void removeListener(LocationInfo.LocationInfoListener listener) {
        remove(listener);
    }

    private void add(Object listener, boolean deliverCache) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            // Adding the same listener twice keeps a single entry, so it is called once per
            // location.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
            // Only an add that finds no locators starts them; if startLocators built none, the
            // next add tries again.
            if (mLocators.isEmpty()) {
                startLocators();
            }
        }
        // The cached location is handed over outside the lock, so a listener's callback never runs
        // while this monitor is held. A listener that is added again also gets it.
        MtLocationInfo last = lastLocationInfo;
        if (deliverCache && last != null) {
            dispatch(listener, last);
        }
    }

    private void remove(Object listener) {
        synchronized (this) {
            mListeners.remove(listener);
            // The locators stop only when the last listener leaves, and the list is cleared, so
            // the next add starts fresh ones.
            if (mListeners.isEmpty()) {
                stopLocators();
            }
        }
    }

    private void startLocators() {
        if (context == null) {
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        // If the network locator's constructor throws, only the GPS locator runs. If the GPS one
        // throws, none is built, and the next add tries again.
        try {
            mLocators.add(new SystemLocatorV3(context, LocationManager.GPS_PROVIDER));
            mLocators.add(new GearsLocatorV3(context, null, 0, 0));
        } catch (Throwable t) {
            LogUtils.log(MasterLocatorImpl.class, t);
        }
        for (AbstractLocator locator : mLocators) {
            // Each locator is told of this master and reports through the one shared listener; a
            // failing onStart is logged and the other locators still start.
            locator.masterLocator = this;
            locator.addListener(mLocatorListener);
            try {
                locator.onStart();
            } catch (Throwable t) {
                LogUtils.log(MasterLocatorImpl.class, t);
            }
        }
    }

    private void stopLocators() {
        for (AbstractLocator locator : mLocators) {
            locator.removeListener(mLocatorListener);
            try {
                locator.onStop();
            } catch (Throwable t) {
                LogUtils.log(MasterLocatorImpl.class, t);
            }
        }
        mLocators.clear();
    }

    @Override
    public void setMtLocation(MtLocation location) {
        onLocation(location);
    }

    /** Whether the locators run, that is, whether any listener is registered. */
    public boolean isRunning() {
        return !mLocators.isEmpty();
    }

    private void onLocation(Location location) {
        if (location == null) {
            return;
        }
        MtLocation mtLocation = location instanceof MtLocation ? (MtLocation) location : new MtLocation(location);
        // Elapsed time is counted from the last start: if locating started at 10000 ms since boot
        // and the result came at 12500, the info carries 2500 ms.
        MtLocationInfo info = new MtLocationInfo(mtLocation, mStartTime, SystemClock.elapsedRealtime() - mStartTime);
        // Only a location with status OK becomes the last location and is saved to the cache;
        // failures are still handed to every listener.
        if (mtLocation.getStatusCode() == MtLocation.STATUS_OK) {
            lastLocationInfo = info;
            LocationCacheProxy.getInstance().saveCache(context, mtLocation);
        }
        for (Object listener : mListeners) {
            dispatch(listener, info);
        }
    }

    private static void dispatch(Object listener, MtLocationInfo info) {
        try {
            // A throw from one listener is logged, so the rest still get the location.
            // LocationInfo listeners get a new LocationInfo holding only the location, and their
            // boolean answer is not used.
            if (listener instanceof MtLocationInfo.MtLocationInfoListener) {
                ((MtLocationInfo.MtLocationInfoListener) listener).onLocationGot(info);
            } else if (listener instanceof LocationInfo.LocationInfoListener) {
                ((LocationInfo.LocationInfoListener) listener).onLocationGot(new LocationInfo(info.location));
            }
        } catch (Throwable t) {
            LogUtils.log(MasterLocatorImpl.class, t);
        }
    }

    /**
     * How many instant loaders wait for a location; the network locator keeps asking while any
     * do.
     */
    public int getInstantCount() {
        int count = 0;
        for (Object listener : mListeners) {
            // Only registered LocationLoader listeners are counted; other listener types never add
            // to the count.
            if (listener instanceof LocationLoader && ((LocationLoader) listener).isInstant()) {
                count++;
            }
        }
        return count;
    }

    public void setFastLocator(FullSpeedLocator.LocationEventHub hub) {
        this.fastLocator = hub;
    }

    /**
     * Takes a location the full-speed locator got (locating started at startTime, ms since boot):
     * it becomes the last location, and the hub caches it.
     */
    public void notifyLocation(MtLocation location, long startTime, FullSpeedLocator.LocationEventHub hub) {
        if (location == null) {
            return;
        }
        // The info is not handed to listeners and its status code is not checked; the hub's cache
        // is updated only when a hub is passed in.
        MtLocationInfo info = new MtLocationInfo(location, startTime, SystemClock.elapsedRealtime() - startTime);
        lastLocationInfo = info;
        if (hub != null) {
            hub.updateCache(info);
        }
    }
}
