package com.meituan.qcs.android.location.client;

/**
 * Receives the locations of one location request.
 */
public interface LocationListener2 {
    void onLocationChanged(DeviceLocation location);
}
