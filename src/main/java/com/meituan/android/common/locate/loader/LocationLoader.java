/*
 * Each start resets the per-run state (start time, last delivery, done flag, best fix, last
 * failure), arms the timeout and registers with the master locator. Locations arrive on the
 * locator's thread and are reposted to the handler, so handle, onTimeout and deliver run on the
 * one looper. A once-only strategy unregisters and disarms the timer at its first delivery, while
 * a repeating one keeps delivering until the loader is stopped.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.util.LocationUtils;

/**
 * A loader of locations: while started it listens to the master locator and hands on what its
 * strategy accepts, on the looper's thread (the main one by default). Failures are kept: when
 * the strategy's timeout passes with nothing handed on, the best position got so far, else the
 * last failure, else a STATUS_TIMEOUT location is handed on.
 */
public class LocationLoader extends Loader<MtLocation> implements MtLocationInfo.MtLocationInfoListener {
    public static final int STATUS_TIMEOUT = 6;
    public final MasterLocator masterLocator;
    public final LocationStrategy strategy;
    private final Handler mHandler;
    private long mStartTime;
    private long mLastDeliverTime;
    private boolean mDone;
    private MtLocation mBest;
    private MtLocation mLastFailure;
    /**
     * Posted by onStartLoading and removed on stop or at a once-only delivery, so it only acts on
     * a run that has handed nothing on.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    public LocationLoader(Context context, MasterLocator masterLocator, LocationStrategy locationStrategy) {
        this(context, masterLocator, locationStrategy, Looper.getMainLooper());
    }

    public LocationLoader(Context context, MasterLocator masterLocator, LocationStrategy locationStrategy, Looper looper) {
        super(context);
        this.masterLocator = masterLocator;
        this.strategy = locationStrategy;
        // A null looper falls back to the main one, the same as the shorter constructor.
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public boolean isInstant() {
        return strategy.isInstant();
    }

    @Override
    protected void onStartLoading() {
        // Milliseconds since boot, the clock that the strategy compares against for the refresh
        // and timer kinds.
        mStartTime = SystemClock.elapsedRealtime();
        mLastDeliverTime = 0;
        mDone = false;
        mBest = null;
        mLastFailure = null;
        // A timeout of 0 or less arms no timer, so such a run ends only when it is stopped or
        // after a once-only delivery.
        long timeout = strategy.getTimeout();
        if (timeout > 0) {
            mHandler.postDelayed(mTimeout, timeout);
        }
        masterLocator.addListener(this, strategy.useCache());
    }

    @Override
    protected void onStopLoading() {
        mHandler.removeCallbacks(mTimeout);
        masterLocator.removeListener(this);
    }

    @Override
    protected void onReset() {
        onStopLoading();
    }

    /** Called by the master locator on its thread; the location is handled on the loader's. */
    @Override
    public boolean onLocationGot(MtLocationInfo info) {
        // Returns false for a null info or location. True only means the location was queued, not
        // that it will be handed on.
        final MtLocation location = info == null ? null : info.location;
        if (location == null) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handle(location);
            }
        });
        return true;
    }

    private void handle(MtLocation location) {
        // A post queued before a stop, or after a once-only delivery, is dropped here.
        if (!isStarted() || mDone) {
            return;
        }
        // Failures and invalid coordinates are kept only as the timeout fallback and never reach
        // the strategy.
        if (location.getStatusCode() != MtLocation.STATUS_OK || !LocationUtils.isValidLatLon(location)) {
            mLastFailure = location;
            return;
        }
        // On equal accuracy the newer fix replaces the older one, so mBest is the most recent of
        // the most accurate fixes.
        if (mBest == null || location.getAccuracy() <= mBest.getAccuracy()) {
            mBest = location;
        }
        if (!strategy.accept(location, mStartTime, mLastDeliverTime)) {
            return;
        }
        deliver(location);
    }

    private void onTimeout() {
        // Any earlier delivery means this run already produced a result, so the timeout does
        // nothing.
        if (!isStarted() || mDone || mLastDeliverTime != 0) {
            return;
        }
        if (mBest != null) {
            deliver(mBest);
        } else {
            deliver(mLastFailure != null ? mLastFailure : new MtLocation(null, STATUS_TIMEOUT));
        }
    }

    private void deliver(MtLocation location) {
        // Set before the listener is called, so a timer strategy measures its next interval from
        // this delivery.
        mLastDeliverTime = SystemClock.elapsedRealtime();
        if (strategy.isOnce()) {
            mDone = true;
            mHandler.removeCallbacks(mTimeout);
            masterLocator.removeListener(this);
        }
        // The cast to Location selects the overload below rather than the inherited generic one.
        deliverResult((Location) location);
    }

    /** Hands the location to the loader's listener as an MtLocation. */
    public void deliverResult(Location location) {
        // Null or an MtLocation is passed on as it is; any other Location is wrapped in a new
        // MtLocation.
        super.deliverResult(location == null || location instanceof MtLocation ? (MtLocation) location : new MtLocation(location));
    }
}
