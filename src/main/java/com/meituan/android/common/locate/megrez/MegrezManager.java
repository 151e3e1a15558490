/*
 * Wraps an inertial positioning sensor API behind static, synchronized calls. start turns a seed
 * Location into a RequestConfig and registers the single shared requestListener; stop unregisters
 * it and clears the cached fix. The listener stores each non-null InertialLocation it receives in
 * a static field, which getCurrentLocation and getAltitude read. While running, a timer job on the
 * FakeMainThread looper sends the current location to MegrezEventDispatcher every second. start,
 * stop, getCurrentLocation, getAltitude and onPassiveGpsGot do nothing unless MegrezInit reports
 * ready.
 */
package com.meituan.android.common.locate.megrez;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.RequestConfig;
import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.request.RequestListener;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.TimerJob;

public class MegrezManager {
    public static final String TAG = "MegrezManager ";
    private static InertialLocation sCurrentInertLocation = null;
    private static TimerJob sMegrezRunningRecordJob;

    /**
     * 外部监听megrez错误事件
     *
     * @param listener
     */
    public static void addMegrezErrorListener(Object listener) {
        SensorAPI.Debug.addMegrezErrorListener(listener);
    }

    /**
     * 移除监听megrez错误事件的监听器
     *
     * @param listener
     */
    public static void removeMegrezErrorListener(Object listener) {
        SensorAPI.Debug.removeMegrezErrorListener(listener);
    }

    public static synchronized boolean isReady() {
        return MegrezInit.isReady();
    }

    /**
     * Starts from a fixed point (latitude 50, longitude 50, bearing 0, altitude 0, type 1), then
     * stops with a fixed reason 30 seconds later on the FakeMainThread.
     */
    public synchronized static void test() {
        Location loc = new Location("inert");
        loc.setLatitude(50);
        loc.setLongitude(50);
        loc.setBearing(0);
        start(loc, 0f, 1);
        FakeMainThread.getInstance().postDelay(new Runnable() {
            @Override
            public void run() {
                stop("GPS NOTL");
            }
        }, 30 * 1000);
    }

    public static synchronized boolean start(Location location, double altitude, int locationType) {
        if (!isReady()) {
            return false;
        }
        LogUtils.d(TAG + "start");
        MegrezEventDispatcher.getInstance().onMegrezStart(location, altitude, locationType);
        // The caller's location, altitude and type become the request's start position.
        RequestConfig config = new RequestConfig(false, 500, new RequestConfig.StartLocation(location, altitude, locationType, 0));

        // The same static listener object is passed here and to removeUpdate in stop, so stop can
        // unregister it.
        boolean result = SensorAPI.getInstance().requestUpdate(config, requestListener);
        LogUtils.d(TAG + "start" + result);
        // The per-second job is started even when requestUpdate returned false.
        sMegrezRunningRecordJob.start();
        return result;
    }

    public static synchronized boolean stop(String why) {
        if (!isReady()) {
            return false;
        }
        MegrezEventDispatcher.getInstance().onMegrezStop(why);
        SensorAPI.getInstance().removeUpdate(requestListener);
        // After stop, getCurrentLocation returns null and getAltitude returns 0 until new data
        // arrives.
        sCurrentInertLocation = null;
        sMegrezRunningRecordJob.stop();
        return true;
    }

    /**
     * 结果回调listener，Megrez相关信息可以从这里获取
     */
    private static RequestListener requestListener;

    public synchronized static InertialLocation getCurrentLocation() {
        if (isReady()) {
            LogUtils.d(TAG + "getCurrentLocation");
            return sCurrentInertLocation;
        }
        return null;
    }

    public static void onPassiveGpsGot(Location location) {
        if (isReady()) {
            LogUtils.d(TAG + "onPassiveGpsGot:" + location.getLatitude() + "," + +location.getLongitude());
            MegrezEventDispatcher.getInstance().onPassiveGpsGot(location);
        }
    }

    public static synchronized float getAltitude() {
        // With no cached fix this returns 0, the same value as a real altitude of 0.
        if (isReady() && sCurrentInertLocation != null) {
            float result = (float) sCurrentInertLocation.getAltitude();
            LogUtils.d(TAG + "getAltitude:" + result);
            return result;
        }
        return 0f;
    }

    static {
        sCurrentInertLocation = null;
        requestListener = new RequestListener() {
            @Override
            public final void onDataReceive(InertialLocation location) {
                // Null updates are dropped, so the previous fix stays cached.
                if (location == null) {
                    return;
                }
                LogUtils.d(TAG + "onDataReceive:" + location.getLatitude() + "," + +location.getLongtitude());

                // This replaces the fix returned by getCurrentLocation, getAltitude and the
                // per-second job.
                sCurrentInertLocation = location;

            }

            @Override
            public final void onInnerErrorHappend(int errorCode) {
                MegrezEventDispatcher.getInstance().onInnerErrorHappend(errorCode);
            }
        };

        // Built once here so start and stop only toggle it. Each tick reads getCurrentLocation,
        // which can be null before the first update.
        sMegrezRunningRecordJob = new TimerJob(FakeMainThread.getInstance().getLooper())
            .setRunnable(new Runnable() {
                @Override
                public void run() {
                    MegrezEventDispatcher.getInstance().onRunningPerSecond(MegrezManager.getCurrentLocation());
                }
            })
            .setInterval(1000);
    }
}
