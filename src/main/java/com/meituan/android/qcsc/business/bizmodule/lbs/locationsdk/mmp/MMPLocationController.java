/*
 * Contract for a location controller: one listener receives results, interceptors are added or
 * removed as requests, and listeners request updates at an interval. Callers can also change the
 * config, switch GPS monitoring per business id, and control the engine's run state.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.mmp;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationConfig;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationInterceptor;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationListener2;

public interface MMPLocationController {
    void setListener(LocationListener2 mmpLocationListener);

    void addRequest(LocationInterceptor interceptor);

    void removeRequest(LocationInterceptor interceptor);

    void reset();

    void setGpsMonitorState2(String bizId, int state);

    void finish();

    void release();

    void destroy();

    /**
     * In MMPLocationManager, an interval of 0 or less removes the listener's request instead of
     * adding one.
     */
    void requestLocation(LocationListener2 locationListener, int intervalMills);

    void setConfig(LocationConfig config);

    /**
     * Stops the running location and starts it again with the current config.
     */
    void restartLocate();
}
