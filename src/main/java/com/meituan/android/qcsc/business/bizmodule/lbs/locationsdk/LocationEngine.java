/*
 * Declares the contract of a location engine. Callers can read the current or last location,
 * register LocationInterceptor callbacks and LocationListener2 requests (optionally with an
 * interval), set a filter and an interval, clear its cache, and drive the engine with start and
 * stop.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import com.meituan.android.common.locate.MtLocation;

public interface LocationEngine {
    MtLocation getCurrentLocation();

    QcsLocation getLastLocation();

    boolean isCallbackRegistered(LocationConfig config);

    void addCallback(LocationInterceptor callback);

    void removeCallback(LocationInterceptor callback);

    void clearCache();

    void setFilter(LocationConfig config);

    void setInterval(long interval);

    long getInterval();

    void addRequest(LocationListener2 listener);

    void removeRequest(LocationListener2 listener);

    void addRequestWithInterval(LocationListener2 listener, long interval);

    void cancelRequest(LocationListener2 listener);

    void pauseRequest(LocationListener2 listener);

    void start();

    void stop();
}
