/*
 * Turns each caller's listener into a single answer on top of QcsLocationClient. If the client's
 * cached fix is valid and at most MAX_FRESH_AGE_MS old, it is delivered at once. Otherwise a
 * wrapper listener is registered with the client and a timeout is posted on the main looper. The
 * request ends on the first valid fix (for an MMPLocationCallback, on any fix), on timeout, or on
 * cancel. Each of these removes the pendingRequests entry and unregisters the wrapper, and all but
 * cancel answer the caller. MMPLocationCallback listeners also get onLocationUpdate or onError,
 * then complete.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.mmp.MMPLocationCallback;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.mmp.MMPLocationError;
import com.meituan.android.time.SntpClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Serves one-shot location requests, falling back to the last location on timeout.
 */
public class LocationTimeoutManager {

    public static final String TAG = "i";
    /**
     * Maximum age of a cached fix that is answered at once. With now at 10,000 ms and a callback
     * time of 9,600 ms the age is 400, so the cache is used; at 9,400 the age is 600 and a real
     * request is made.
     */
    public static final long MAX_FRESH_AGE_MS = 500;
    public static final long DEFAULT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(8);

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the caller's listener; the value holds the wrapper actually registered with the
     * client, so cancel can find and unregister it.
     */
    public Map<LocationListener2, PendingRequest> pendingRequests = new HashMap<>();

    public QcsLocationClient client;

    public LocationTimeoutManager(QcsLocationClient client) {
        this.client = client;
    }

    public synchronized void cancel(@NonNull LocationListener2 listener) {
        PendingRequest request = pendingRequests.get(listener);
        if (request == null) return;
        // The timeout is unposted first so a cancelled request is never answered late.
        // cancelRequest on the wrapper stops the client's provider if no other listeners remain.
        mainHandler.removeCallbacks(request.timeoutTask);
        pendingRequests.remove(listener);
        client.cancelRequest(request.listener);
    }

    public synchronized void request(@NonNull final LocationListener2 listener) {
        requestWithTimeout(listener, DEFAULT_TIMEOUT_MS);
    }

    public synchronized void requestWithTimeout(@NonNull LocationListener2 listener, long timeout) {

        // Any earlier request by the same listener is dropped first, so a listener never has two
        // timeouts or wrappers at once.
        cancel(listener);
        long nowTimestamp = SntpClock.currentTimeMillis();
        QcsLocation lastLocation = client.getLastLocation();
        long lastLocatedTimestamp = lastLocation.getCallbackTime();

        // Both checks are needed: a recent but invalid fix still goes to the provider.
        if (nowTimestamp - lastLocatedTimestamp <= MAX_FRESH_AGE_MS
                && lastLocation.isValidLocation()) {
            listener.onLocation(lastLocation);
            if (isMmpCallback(listener)) {
                ((MMPLocationCallback) listener).onLocationUpdate(lastLocation);
                ((MMPLocationCallback) listener).complete();
            }
            return;
        }

        final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                // On timeout the wrapper is unregistered and the caller gets
                // client.getLastLocation(). That is the unknown location if nothing valid was
                // cached since start or the last clearCache.
                PendingRequest request = pendingRequests.remove(listener);
                if (request != null) {
                    client.cancelRequest(request.listener);
                }
                listener.onLocation(client.getLastLocation());
                if (isMmpCallback(listener)) {
                    ((MMPLocationCallback) listener).onError(MMPLocationError.getTimeOutError());
                    ((MMPLocationCallback) listener).complete();
                }
            }
        };
        PendingRequest request = new PendingRequest();
        request.timeoutTask = timeoutTask;
        // The client calls this wrapper on each fix. On the first valid one it unposts the timeout
        // and unregisters itself before answering the caller.
        request.listener = new LocationListener2() {
            @Override
            public void onLocation(@NonNull QcsLocation location) {
                // An invalid fix leaves the request pending until timeout; MMP callbacks instead
                // get an error and the request ends.
                if (location.isValidLocation()) {
                    mainHandler.removeCallbacks(timeoutTask);
                    client.cancelRequest(this);
                    pendingRequests.remove(listener);
                    listener.onLocation(location);
                    if (isMmpCallback(listener)) {
                        ((MMPLocationCallback) listener).onLocationUpdate(location);
                        ((MMPLocationCallback) listener).complete();
                    }
                } else {
                    if (isMmpCallback(listener)) {
                        mainHandler.removeCallbacks(timeoutTask);
                        client.cancelRequest(this);
                        pendingRequests.remove(listener);
                        MMPLocationError error = MMPLocationError.fromQcscLocation(location);
                        ((MMPLocationCallback) listener).onError(error);
                        ((MMPLocationCallback) listener).complete();
                    }
                }
            }
        };
        // The order is: post the timeout, record the request, then register the wrapper.
        // putListener calls setFilter, which starts the provider if it is not running.
        mainHandler.postDelayed(timeoutTask, timeout);
        pendingRequests.put(listener, request);

        LocationListenerEntry entry = new LocationListenerEntry();
        entry.listener = request.listener;
        entry.singleShot = true;
        client.putListener(entry.listener, entry);
    }

    public final boolean isMmpCallback(LocationListener2 listener) {
        return listener instanceof MMPLocationCallback;
    }

    public static class PendingRequest {
        public Runnable timeoutTask;
        public LocationListener2 listener;
    }
}
