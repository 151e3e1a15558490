/*
 * Watches Android's passive location feed and GPS status events to decide when the GPS signal is
 * usable, then tells registered listeners about new GPS fixes and about lost/regained signal. Each
 * GPS fix updates shared fields: the latest fix, its arrival time, an arrival-interval estimator
 * and an accuracy cache. Each satellite-status event reads those fields together with fresh
 * satellite counts to compute a usable flag, and the got/lost callbacks from the status listener
 * fire only when that flag changes. `init` builds the shared instance, whose constructor registers
 * both listeners. `getInertLocationByGps` turns the latest fix into a heading and a coarse motion
 * type.
 */
package com.meituan.android.common.locate.megrez.library.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 这个Provider有Gps: onGpsLost,onGpsGot
 */
public class PassiveGpsLocProvider {
    private static final String TAG = "PassiveGpsLocProvider ";
    /**
     * Set by init; getInstance returns null until init has run.
     */
    private static PassiveGpsLocProvider sInstance;
    private LocationManager mLocationManager;
    private Looper looper;
    /**
     * Written only for fixes whose provider is GPS, and set back to null by resetGpsInfo when the
     * GPS switch is found off.
     */
    private Location mLastGpsLocation;//最新Gps定位结果

    //无法监听定位和定位状态变化时，最后一个正常的start location
    private Location mLastStartLocation;
    /**
     * Every add, remove and notify synchronizes on this list itself.
     */
    private ArrayList<GpsStatusListener> mGpsListeners;

    /**
     * Arrival time in elapsedRealtime of the latest GPS fix. 0 means no fix since start or reset,
     * and the satellite-status check then skips its continuity test.
     */
    private long mLastReceiveGpsLocationTime = 0L;
    private TimeIntervalEstimater mPassiveGPSGapTimeEstimater = new TimeIntervalEstimater();
    private GpsLocCache mGpsLocCache = new GpsLocCache();

    /**
     * Registration happens right away, so callbacks run on the given looper from construction on.
     * A registration failure is only logged.
     */
    public PassiveGpsLocProvider(Context context, Looper looper) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mGpsListeners = new ArrayList<GpsStatusListener>();
        this.looper = looper;
        registerGPS();
    }


    public static void init(Context context, Looper looper) {
        sInstance = new PassiveGpsLocProvider(context, looper);
    }

    public static PassiveGpsLocProvider getInstance() {
        return sInstance;

    }

    /**
     * The passive provider delivers fixes from every provider, so anything that is not GPS is
     * dropped before any state changes.
     */
    private LocationListener mPassiveGPSListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location == null || !LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                return;
            }
            mLastGpsLocation = location;
            mLastReceiveGpsLocationTime = SystemClock.elapsedRealtime();
            // Only a valid fix replaces the start location, so a later invalid fix leaves the
            // previous valid one in place until a got/lost transition clears it.
            if (isValidStartLocation(location)) {
                MegrezLogUtils.d("PassiveGpsLocProvider record valid start location");
                mLastStartLocation = location;
            } else {
                MegrezLogUtils.d("PassiveGpsLocProvider not a valid location,not record");
            }
            // The estimator records arrival time on this device, not the fix's own timestamp.
            mPassiveGPSGapTimeEstimater.putTime(SystemClock.elapsedRealtime());
            mGpsLocCache.putLoc(location);
            // Listeners run synchronously on the looper thread, after every shared field for this
            // fix has been updated.
            notifyNewGPSLocationGot(location);
            if(MegrezLogUtils.isLogEnable()) {
                MegrezLogUtils.d("PassiveGpsLocProvider onLocationChanged got passiveGPS");
                StringBuilder sb = new StringBuilder();
                sb.append("lat:" + mLastGpsLocation.getLatitude()).append("lng:" + mLastGpsLocation.getLongitude()).append("bearing:" + (mLastGpsLocation.hasBearing() ? mLastGpsLocation.getBearing() : 0)).append("accuracy:" + (mLastGpsLocation.hasAccuracy() ? mLastGpsLocation.getAccuracy() : 0));
                MegrezLogUtils.d("PassiveGpsLocProvider onLocationChanged " + sb.toString());
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Returns null when there is no fix, or when the fix's wall-clock time is more than 10 s old.
     * A missing bearing leaves the heading unset, and a missing speed leaves the motion type at
     * InertialLocation's default.
     */
    public InertialLocation getInertLocationByGps() {
        if (mLastGpsLocation == null) {
            return null;
        }
        if ((System.currentTimeMillis() - mLastGpsLocation.getTime()) > 10000) {//避免无gps定位结果引起的问题
            return null;
        }
        InertialLocation inertialLocation = new InertialLocation();
        if (mLastGpsLocation.hasBearing()) {
            inertialLocation.setInertHeadingFromGpsBearing(mLastGpsLocation.getBearing());
        }
        if (mLastGpsLocation.hasSpeed()) {
            // Location speed is in m/s. For example, 5 m/s gives motion type 1 and 12 m/s gives
            // type 2.
            if (mLastGpsLocation.getSpeed() < 8) {
                inertialLocation.setMotionType(1);
            } else {
                inertialLocation.setMotionType(2);
            }
        }
        return inertialLocation;
    }

    private GpsStatus.Listener mGpsStatusListener = new GpsStatus.Listener() {
        // Accuracy radius in metres; a fix this inaccurate can mark the signal unusable (see the
        // accuracy check below).
        private static final int MAX_LOST_GPS_ACCURACY_LIMIT = 35;
        // Starts false, and got needs it true, so the first callback after start can only be a
        // lost one, following a usable-to-unusable change.
        private boolean isGpsInLosingStatus;
        private boolean isNowUseGPS = false;
        private boolean isLastTimeUseGPS = false;

        private int mGpsGoodSNRCount = 0;
        private int mGpsFixedCount = 0;
        private int mGpsViewedCount = 0;

        // Clears the outer provider's fix state and both estimators, but not this listener's own
        // flags or counters.
        public void resetGpsInfo() {
            mLastStartLocation = null;
            mLastReceiveGpsLocationTime = 0;
            mLastGpsLocation = null;

            mPassiveGPSGapTimeEstimater.reset();
            mGpsLocCache.reset();
        }

        @Override
        public void onGpsStatusChanged(int event) {
            try {
                switch (event) {
                    case android.location.GpsStatus.GPS_EVENT_STOPPED:
                        MegrezLogUtils.d(TAG + " gps event stopped");
                        boolean isGpsOnOpen = false;
                        try {
                            // If the query throws, the switch is treated as off and the state is
                            // reset.
                            isGpsOnOpen = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        } catch (Exception e) {

                        }

                        // A stop with the switch still on resets nothing, so the satellite events
                        // that follow judge loss from the existing history.
                        if (!isGpsOnOpen) {//重置当前gps状态，不能判断为无信号
                            resetGpsInfo();
                            isLastTimeUseGPS = false;
                            mGpsFixedCount = 0;
                            mGpsGoodSNRCount = 0;
                            mGpsViewedCount = 0;
                            MegrezLogUtils.d(TAG + " gps switch closed");
                        }
                        break;
                    case GpsStatus.GPS_EVENT_STARTED:
                        MegrezLogUtils.d(TAG + " gps event started");
                        break;
                    case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                        // If the refresh fails or returns early, the counts from the previous
                        // event stay in use.
                        updateSatelliteInfo();

                        // snr needs at least four satellites used in the fix, and use needs at
                        // least four with SNR above 25.
                        boolean snr = mGpsFixedCount >= 4;
                        boolean use = mGpsGoodSNRCount >= 4;
                        // Fails only when the last fix reports accuracy above 35 m and that value
                        // is no better than every cached accuracy, which includes the fix itself.
                        // Example: cache [10, 12, 40] with last 40 gives false; last 20 gives
                        // true.
                        boolean accuracy = (mLastGpsLocation == null) || (!mLastGpsLocation.hasAccuracy()) || (!(mLastGpsLocation.getAccuracy() > MAX_LOST_GPS_ACCURACY_LIMIT && mGpsLocCache.isMaxAccuracyNum(mLastGpsLocation.getAccuracy())));

                        // 两次上报之间应该是连续的，时间差小于两倍的GPS上报间隔
                        boolean receive = true;
                        // The allowed gap is twice the estimated interval, or 1000 ms before the
                        // estimator has three samples. Example: an average of 1200 ms means the
                        // next fix must arrive within 2400 ms.
                        if (mLastReceiveGpsLocationTime != 0) {
                            long gap = 1000;
                            if (mPassiveGPSGapTimeEstimater.isValid()) {
                                gap = mPassiveGPSGapTimeEstimater.getAvgTimeInterval();
                            }

                            receive = (SystemClock.elapsedRealtime() - mLastReceiveGpsLocationTime < gap * 2);
                        }
                        isNowUseGPS = snr && use && receive && accuracy;
                        MegrezLogUtils.isLogEnable();
                        // Callbacks fire only on a change of the usable flag. Got needs an earlier
                        // lost, and lost needs the signal not already marked losing.
                        if (isGpsInLosingStatus && !isLastTimeUseGPS && isNowUseGPS) {
                            notifyGpsSignalGot();
                            isGpsInLosingStatus = false;
                            // Cleared so that the next lost report can only carry a start location
                            // recorded after this transition.
                            mLastStartLocation = null;
                        } else if (!isGpsInLosingStatus && (isLastTimeUseGPS && !isNowUseGPS)) {
                            notifyGpsSignalLost(mLastStartLocation);
                            isGpsInLosingStatus = true;
                            mLastStartLocation = null;
                        }
                        // Saved for the next event, so a transition is seen only once.
                        isLastTimeUseGPS = isNowUseGPS;

                        MegrezLogUtils.d(TAG + "after sync,isNowUseGPS:" + isNowUseGPS + " isLastTime:" + isLastTimeUseGPS);
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                MegrezLogUtils.log(e);
            }
        }

        @SuppressLint("MissingPermission")
        private void updateSatelliteInfo() {
            try {
                GpsStatus gpss = mLocationManager.getGpsStatus(null);
                if (gpss == null) {
                    return;
                }
                int goodSNRcount = 0;
                int fixCount = 0;
                int viewCount = 0;
                Iterable<GpsSatellite> satellites = gpss.getSatellites();
                Iterator<GpsSatellite> src = satellites.iterator();
                if (src == null) {
                    return;
                }

                try {
                    while (src.hasNext()) {
                        GpsSatellite satellite = src.next();
                        if (satellite == null) {
                            return;
                        }
                        if (satellite.usedInFix()) {
                            fixCount++;
                        }
                        viewCount++;
                        if (satellite.getSnr() > 25) {
                            goodSNRcount++;
                        }
                    }
                } catch (Throwable e) {

                }

                mGpsViewedCount = viewCount;
                mGpsGoodSNRCount = goodSNRcount;
                mGpsFixedCount = fixCount;
            } catch (Throwable e) {
                MegrezLogUtils.log(e);
            }
        }
    };

    @SuppressLint("MissingPermission")
    private void registerGPS() {
        try {
            // Zero minimum time and distance means every fix any app obtains is delivered, on the
            // given looper.
            mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, mPassiveGPSListener, looper);
            mLocationManager.addGpsStatusListener(mGpsStatusListener);
        } catch (Throwable e) {
            MegrezLogUtils.d(e.getMessage());
        }
    }

    /**
     * Removes both listeners that registerGPS added; exceptions are only logged.
     */
    private void unreigsterGps() {
        try {
            mLocationManager.removeUpdates(mPassiveGPSListener);
            mLocationManager.removeGpsStatusListener(mGpsStatusListener);
        } catch (Throwable e) {
            MegrezLogUtils.d(e.getMessage());
        }
    }

    /**
     * Callbacks run in registration order while holding the list lock.
     */
    private void notifyNewGPSLocationGot(Location location) {
        MegrezLogUtils.d("PassiveGpsLocProvider notifyNewGPSLocationGot");
        synchronized (mGpsListeners) {
            for (GpsStatusListener theListener : mGpsListeners) {
                theListener.onNewLocationGot(location);
            }
        }
    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice. remove takes out
     * one occurrence.
     */
    public void addGpsStatusListener(GpsStatusListener listener) {
        MegrezLogUtils.d("PassiveGpsLocProvider addGpsStatusListener");
        synchronized (mGpsListeners) {
            mGpsListeners.add(listener);
        }
    }

    public void removeGpsStatusListener(GpsStatusListener listener) {
        MegrezLogUtils.d("PassiveGpsLocProvider removeGpsStatusListener");
        synchronized (mGpsListeners) {
            mGpsListeners.remove(listener);
        }
    }


    public void notifyGpsSignalLost(Location location) {
        MegrezLogUtils.d("PassiveGpsLocProvider notifyGpsLost");
        synchronized (mGpsListeners) {
            for (GpsStatusListener listener : mGpsListeners) {
                listener.onGpsLost();
            }
        }
    }

    public void notifyGpsSignalGot() {
        synchronized (mGpsListeners) {
            for (GpsStatusListener theListener : mGpsListeners) {
                theListener.onGpsGot();
            }
        }
    }


    /**
     * Keeps recent fix accuracies so the status check can tell whether the latest one is the worst
     * seen.
     */
    private static class GpsLocCache {
        private static final int MAX_VALUE = 5;
        public LinkedList<Float> mQueue;//accuracy的缓存

        public GpsLocCache() {
            mQueue = new LinkedList<Float>();
        }

        public void putLoc(Location location) {
            if (location == null) {
                return;
            }
            if (!location.hasAccuracy()) {
                return;
            }
            // The trim happens only while size exceeds 5, before the add, so the queue settles at
            // six entries.
            if (mQueue.size() > MAX_VALUE) {
                mQueue.removeFirst();
            }
            mQueue.addLast(location.getAccuracy());
        }

        //当前精度是否是缓存中最差的精度
        public boolean isMaxAccuracyNum(float accuracy) {
            // An empty cache returns true. A value equal to the current maximum also counts as the
            // maximum.
            Iterator<Float> src = mQueue.iterator();
            while (src.hasNext()) {
                float existed = src.next();
                if (accuracy < existed) {
                    return false;
                }
            }
            return true;
        }

        public void reset() {
            mQueue.clear();
        }
    }

    /**
     * Estimates the typical gap between GPS fix arrivals from the last six recorded times, which
     * gives up to five intervals.
     */
    private static class TimeIntervalEstimater {
        private static final long DEFAULT_GPS_TIME_INTERVAL = 1500;
        private static final int MAX_VALUE = 5;
        private static final int NUMBER_VALID_TO_ESTIMATE = 3;

        public LinkedList<Long> mTimeQueue;

        public TimeIntervalEstimater() {
            mTimeQueue = new LinkedList<Long>();
        }

        public void putTime(long time) {
            if (mTimeQueue.size() > MAX_VALUE) {
                mTimeQueue.removeFirst();
            }
            mTimeQueue.addLast(time);
        }

        public boolean isValid() {
            return mTimeQueue.size() >= NUMBER_VALID_TO_ESTIMATE;
        }

        public long getAvgTimeInterval() {
            // Callers in this class check isValid first, so the status check uses its own 1000 ms
            // default rather than this 1500 ms fallback.
            if (mTimeQueue.size() < NUMBER_VALID_TO_ESTIMATE) {
                return DEFAULT_GPS_TIME_INTERVAL;
            }
            long totalAvg = 0;
            // The sum of consecutive gaps equals last minus first. Example: 0, 1100, 2300 sums to
            // 2300 and divides by 2 to give 1150. Results of 1000 or less are raised to 1000.
            for (int i = 1; i < mTimeQueue.size(); i++) {
                long gap = mTimeQueue.get(i) - mTimeQueue.get(i - 1);
                totalAvg += gap;
            }
            totalAvg = totalAvg / (mTimeQueue.size() - 1);
            MegrezLogUtils.d("PassiveGpsLocProvider totalAvg:" + totalAvg + " size:" + mTimeQueue.size());
            if (totalAvg <= 1000) {
                totalAvg = 1000;
            }
            return totalAvg;
        }

        public void reset() {
            mTimeQueue.clear();
        }
    }

    /**
     * 合法start location GPS上报的定位
     */
    public static boolean isValidStartLocation(Location loc) {
        // Rejects a null fix, an exact zero latitude or longitude, and any fix without a bearing.
        if (loc == null) {
            return false;
        } else if (loc.getLatitude() == 0.0d || loc.getLongitude() == 0.0d) {
            return false;
        } else if (!loc.hasBearing()) {
            return false;
        } else {
            return true;
        }
    }


}
