package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import android.support.annotation.NonNull;

/**
 * Receives continuous location updates registered through
 * QcsLocationClient.registerLocationListener.
 */
public interface QcsLocationListener {
    void onLocationUpdate(@NonNull QcsLocation qcsLocation);
}
