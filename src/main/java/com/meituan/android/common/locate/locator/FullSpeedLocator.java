/*
 * Gets one early location at startup from a network provider and passes the first usable fix to
 * the master locator, keeping its results in shared static fields. A single instance is built once
 * and owns a LocationEventHub. The network provider and the master locator call back into that hub
 * to cache location info, hand over a raw network response or an MtLocation, and report success or
 * failure through setResult. start sends the request under a non-blocking lock. stop runs only
 * once: it releases the provider, clears the caches, and writes timing and collected error text to
 * the "locate_startup_perf" monitor.
 */
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.MasterLocatorImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.platform.babel.TimeMonitorContainer;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.provider.FullSpeedNetProvider;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;

public class FullSpeedLocator {
    public static final String TAG = "fslocator:";
    /**
     * Only build assigns this; everything else the locator shares lives in static fields, so the
     * getters below read the same values wherever they are called.
     */
    public volatile static FullSpeedLocator sInstance = null;
    /**
     * Set once inside stop while holding the class lock, so every later stop call returns at once.
     */
    public volatile static boolean sDelivered = false;
    public volatile static boolean sLocated = false;
    /**
     * Copied from start's pTag. Once it is true, later start calls return without requesting, and
     * setResult treats a failure as final.
     */
    public volatile static boolean sRetry = false;
    /**
     * start only uses tryLock on this lock, so a concurrent start call skips its work instead of
     * waiting.
     */
    public static ReentrantLock sLockFullSpeedLocating = new ReentrantLock(false);
    public static ReentrantLock sLockFullSpeedDelivering = new ReentrantLock(false);
    public volatile static Location mtLocation = null;
    public volatile static String netRawLocation = null;
    public volatile static MtLocationInfo sCachedMtLocationInfo;
    public volatile static LocationInfo sCachedLocationInfo;
    public MasterLocatorImpl masterLocator;
    public long mStartTimeStamp;
    public LocationEventHub mLocationHub;
    /**
     * Error text is joined with "|" separators; log appends to it and cleanLog drains it, both
     * under the class lock.
     */
    public static StringBuilder sFailedBuff = new StringBuilder();

    public FullSpeedNetProvider mNetProvider;

    /**
     * Double-checked locking on the volatile sInstance. Once an instance exists, the arguments of
     * later calls are ignored.
     */
    public static FullSpeedLocator build(MasterLocatorImpl masterLocator, int providerTag, String url, int timeout, OkHttpClient client) {
        if (sInstance == null) {
            synchronized (FullSpeedLocator.class) {
                if (sInstance == null) {
                    sInstance = new FullSpeedLocator(masterLocator, providerTag, url, timeout, client);
                }
            }
        }
        return sInstance;
    }

    public static FullSpeedLocator get() {
        return sInstance;
    }

    public static boolean isLocated() {
        return sLocated;
    }

    public static MtLocationInfo getCachedMtLocation() {
        return sCachedMtLocationInfo;
    }

    public static LocationInfo getCachedLocation() {
        return sCachedLocationInfo;
    }

    public static Location getLocation() {
        return mtLocation;
    }

    public static String getRawLocation() {
        return netRawLocation;
    }

    // Once located, the state sticks; a failure during a retry also ends the attempt.
    public static void setResult(boolean result) {
        // Example: with sRetry false, setResult(false) leaves sLocated false, so a later start can
        // request again. With sRetry true, the same call sets sLocated true and start skips the
        // request from then on.
        if (sLocated == true) {
            return;
        }
        
        if (result == true) {
            sLocated = true;
        } else {
            if (sRetry == true) {
                sLocated = true;
            } else {
                sLocated = false;
            }
        }
    }

    public FullSpeedLocator(MasterLocatorImpl masterLocator, int providerTag, String url, int timeout, OkHttpClient client) {

        // The same hub goes to the net provider and to the master locator, and its callbacks lead
        // into notifyLocation and setResult.
        mLocationHub = new LocationEventHub() {

            @Override
            public <L> void updateCache(L info) {
                // Values of any other type are only logged and leave both caches unchanged.
                if (info instanceof MtLocationInfo) {
                    sCachedMtLocationInfo = (MtLocationInfo) info;
                } else if (info instanceof LocationInfo) {
                    sCachedLocationInfo = (LocationInfo) info;
                } else {

                    LogUtils.d("Failed to update cache");
                }
            }

            @Override
            public void locateEvent(MtLocation info) {
                if (info != null) {
                    boolean result = notifyLocation(info);
                    setResult(result);
                }
            }

            @Override
            public <T> void updateLocationStream(T stream, boolean isFingerprint) {
                // Only the first non-empty response is used; further streams are ignored until
                // destroy clears netRawLocation. If the stream is neither ResponseBody type,
                // netRawLocation stays null and notifyLocation returns false.
                if (TextUtils.isEmpty(netRawLocation) && stream != null) {
                    try {
                        TimeMonitorContainer.getInstance().getTimeMonitor("locate_startup_perf").record("returnlocation", String.valueOf(System.currentTimeMillis()));
                        if (stream instanceof ResponseBody) {
                            netRawLocation = ((ResponseBody) stream).string();
                        } else if (stream instanceof okhttp3.ResponseBody) {
                            netRawLocation = ((okhttp3.ResponseBody) stream).string();
                        }
                        boolean result = notifyLocation(netRawLocation);
                        setResult(result);
                    } catch (Throwable e) {
                        // An exception from reading the body or from notifying is added to the
                        // error buffer and counted as a failure.
                        FullSpeedLocator.log("updateLocationStream" + e.getMessage());
                        setResult(false);
                    }
                }
            }

            @Override
            public void onFailure() {
                setResult(false);
            }
        };
        try {
            // If this throws, masterLocator is never assigned and mNetProvider can stay null, so
            // start then logs "netx" and reports failure.
            mNetProvider = new FullSpeedNetProvider(providerTag, url, timeout, client, mLocationHub);
            this.masterLocator = masterLocator;
            this.masterLocator.setFastLocator(mLocationHub);
        } catch (Throwable e) {
            log("init" + e.getMessage());
        }

    }

    public static void log(String info) {
        // Null or empty text adds nothing, so a status check that returns an empty string leaves
        // no trace in the buffer.
        if (!TextUtils.isEmpty(info)) {
            try {
                synchronized (FullSpeedLocator.class) {
                    sFailedBuff.append("|" + info);
                }
            } catch (Throwable e) {
                LogUtils.log(e);
            }

        }
    }

    /**
     * Writes the buffer as the "exception" record, then empties it. Holding the class lock keeps
     * log calls from appending halfway through.
     */
    private static void cleanLog() {
        synchronized (FullSpeedLocator.class) {
            if (sFailedBuff != null) {
                TimeMonitorContainer.getInstance().getTimeMonitor("locate_startup_perf").record("exception", sFailedBuff.toString());
                int end = sFailedBuff.length();
                sFailedBuff.delete(0, end);
            }
        }
    }

    public void start(Context context, boolean pTag) {
        LogUtils.d(TAG + "start" + ".sEnableFastLocate=" + LocationUtils.sEnableFastLocate);

        // When fast locate is turned off, start records nothing, not even mStartTimeStamp.
        if (!LocationUtils.sEnableFastLocate) {
            return;
        }
        // Monotonic start time that is passed to the master locator with each location it is
        // notified of.
        mStartTimeStamp = SystemClock.elapsedRealtime();
        // The permission, location-service and Wi-Fi scan check results go into the error buffer
        // and reach the monitor when stop runs.
        log(LocationUtils.checkPermissions(context));
        log(LocationUtils.checkLocationServiceStatus(context));
        log(String.valueOf(LocationUtils.checkWifiScanStatus(context)));

        if (sLockFullSpeedLocating.tryLock()) {
            // The lock was just acquired, so it has to be released before this early return or
            // later starts could never get it.
            if (sRetry == true) {
                sLockFullSpeedLocating.unlock();
                return;
            }
            sRetry = pTag;
            try {
                if (!sLocated) {
                    if (mNetProvider != null) {
                        // Starts the network request; its result comes back asynchronously through
                        // the hub's updateLocationStream or onFailure.
                        mNetProvider.require();
                    } else {
                        FullSpeedLocator.log("netx");
                        setResult(false);
                    }

                    // A location info cached earlier through updateCache is forwarded right away,
                    // and whether its coordinates are valid decides the result.
                    if (sCachedMtLocationInfo != null) {
                        setResult(notifyLocation(sCachedMtLocationInfo.location));
                    }
                }
            } catch (Throwable e) {
                FullSpeedLocator.log("start" + e.getMessage());
                setResult(false);
            }
            // The catch above covers Throwable, so both the normal and the failing path reach this
            // unlock.
            sLockFullSpeedLocating.unlock();
        }

    }

    public void stop(final boolean result, final long arrivalTime) {
        LogUtils.d(TAG + "stop" + ".sEnableFastLocate=" + LocationUtils.sEnableFastLocate);

        if (!LocationUtils.sEnableFastLocate) {
            return;
        }
        // The check and the set happen together under the class lock, so only one caller goes on
        // to destroy and report.
        synchronized (FullSpeedLocator.class) {
            if (sDelivered) {
                return;
            }

            sDelivered = true;
        }
        destroy();
        try {
            // Records whether stop was called for success or failure, and the arrival time it was
            // given.
            TimeMonitorContainer.getInstance().getTimeMonitor("locate_startup_perf").record("result", result ? "ok" : "fail");
            TimeMonitorContainer.getInstance().getTimeMonitor("locate_startup_perf").record("arrivaltime", String.valueOf(arrivalTime));
            // The UUID lookup runs on FakeMainThread. Its listener stores a non-empty uuid as
            // "location_type" and then prints the whole monitor.
            FakeMainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    GetUUID.getInstance().getUUID(ContextProvider.getContext(),
                            new UUIDListener() {
                                @Override
                                public void notify(Context context, final String uuid) {
                                    try {
                                        if (!TextUtils.isEmpty(uuid)) {
                                            TimeMonitorContainer.getInstance().getTimeMonitor("locate_startup_perf").record("location_type", uuid);
                                        }
                                        TimeMonitorContainer.getInstance().print("locate_startup_perf");
                                    } catch (Throwable e) {
                                        LogUtils.log(e);
                                    }
                                }
                            });

                }
            });
            cleanLog();

        } catch (Throwable e1) {
            LogUtils.log(getClass(), e1);
        }
    }

    /**
     * Also clears the static caches, so after stop getLocation, getRawLocation and the cached-info
     * getters return null. sLocated is left as it was.
     */
    private void destroy() {
        try {
            if (mNetProvider != null) {
                mNetProvider.release();
                mNetProvider = null;
            }

            mtLocation = null;
            netRawLocation = null;
            sCachedMtLocationInfo = null;
            sCachedLocationInfo = null;
            masterLocator = null;
        } catch (Throwable e) {
            FullSpeedLocator.log("stop" + e.getMessage());
        }
    }

    public interface MtLocationBuilder<T> {
        MtLocation build(T raw);
    }

    /**
     * Callback surface through which the provider and the master locator report caches, parsed
     * locations, raw responses and failures.
     */
    public interface LocationEventHub {
        <L> void updateCache(L info);

        void locateEvent(MtLocation info);

        <T> void updateLocationStream(T stream, boolean isFingerprint);

        void onFailure();
    }

    /**
     * Takes either a raw response String, parsed by the net provider, or an MtLocation; any other
     * input returns false. The location is forwarded even when its coordinates are invalid, but it
     * returns true only when they pass isValidLatLon. Example: a string that build turns into null
     * returns false without forwarding anything.
     */
    private <D> boolean notifyLocation(D data) {
        boolean result = false;
        if (data == null) {
            return result;
        }

        MtLocation location = null;
        try {
            if (data instanceof String) {
                location = mNetProvider.build((String) data);
            } else if (MtLocation.class.getCanonicalName().equals(data.getClass().getCanonicalName())) {
                location = (MtLocation) data;
            } else {
                return result;
            }
            if (location == null) {
                return result;
            }
            // The hub is passed along so the master locator can call back into updateCache or the
            // other callbacks.
            masterLocator.notifyLocation(location, mStartTimeStamp, mLocationHub);

        } catch (Throwable e) {
            FullSpeedLocator.log("notifyLocation" + e.getMessage());
            return false;
        }

        if (LocationUtils.isValidLatLon(location)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public FullSpeedNetProvider getNetProvider() {
        return mNetProvider;
    }

}
