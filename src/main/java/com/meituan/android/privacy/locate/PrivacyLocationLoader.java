/*
 * Delivers locations for one token on a handler bound to the given looper, or to the main looper
 * when none is given. Starting posts deliverTask. Each run reads the last known location through
 * PrivacyLocationManager, substitutes a status-1 location when none is known, passes the result
 * through LocationInterceptors and delivers it. Under the timer strategy the task reposts itself
 * after the interval. Stopping or resetting clears started and removes the pending task.
 */
package com.meituan.android.privacy.locate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;

/**
 * Delivers the device's last known location for one privacy token: once, or every
 * "deliverInterval" milliseconds for the timer strategy. When no location is known it delivers
 * a location with status code 1.
 */
public class PrivacyLocationLoader extends Loader<MtLocation> {

    public static final int STATUS_NO_LOCATION = 1;
    public static final long DEFAULT_INTERVAL = 3000;

    private final String token;
    private final LocationLoaderFactory.LoadStrategy loadStrategy;
    private final long interval;
    private final Handler handler;
    private boolean started;

    private final Runnable deliverTask = new Runnable() {
        @Override
        public void run() {
            // A run that begins after loading stopped does nothing and posts no next run, so the
            // timer chain ends here.
            if (!started) {
                return;
            }
            deliver();
            if (loadStrategy == LocationLoaderFactory.LoadStrategy.timer) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public PrivacyLocationLoader(Context context, String token, LocationLoaderFactory.LoadStrategy loadStrategy,
                                 LoadConfig loadConfig, Looper looper) {
        super(context);
        this.token = token;
        this.loadStrategy = loadStrategy;
        this.interval = readInterval(loadConfig);
        this.handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
    }

    private static long readInterval(LoadConfig loadConfig) {
        // For example, a null config or a "deliverInterval" of "abc", "0" or "-5" gives 3000 ms,
        // while "1500" gives 1500 ms.
        if (loadConfig == null) {
            return DEFAULT_INTERVAL;
        }
        try {
            long value = Long.parseLong(loadConfig.get("deliverInterval"));
            return value > 0 ? value : DEFAULT_INTERVAL;
        } catch (NumberFormatException e) {
            return DEFAULT_INTERVAL;
        }
    }

    @Override
    protected void onStartLoading() {
        started = true;
        // Removing before posting keeps a repeated start from running two timer chains at once.
        handler.removeCallbacks(deliverTask);
        handler.post(deliverTask);
    }

    @Override
    protected void onStopLoading() {
        started = false;
        handler.removeCallbacks(deliverTask);
    }

    @Override
    protected void onReset() {
        onStopLoading();
    }

    private void deliver() {
        MtLocation location = PrivacyLocationManager.getInstance().getLastKnownLocation(token, getContext());
        if (location == null) {
            location = new MtLocation(null, STATUS_NO_LOCATION);
        }
        deliverResult(LocationInterceptors.intercept(location));
    }
}
