package com.meituan.msi.api.time;

import android.os.SystemClock;

import com.meituan.android.time.SntpClock;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;

/**
 * The clocks a page can read: the device's own, and the one corrected to network time.
 */
public class TimeApi implements IMsiApi {

    /**
     * deviceTime is the device clock; deviceStartupTime the time since the device started, sleep
     * included; systemSleepTime the part of it the device spent asleep. All in milliseconds.
     */
    @MsiApiMethod(name = "getCurrentTime", response = GetCurrentTimeResponse.class)
    public void getCurrentTime(ApiCallback callback) {
        GetCurrentTimeResponse response = new GetCurrentTimeResponse();
        response.deviceTime = System.currentTimeMillis();
        response.deviceStartupTime = SystemClock.elapsedRealtime();
        response.systemSleepTime = response.deviceStartupTime - SystemClock.uptimeMillis();
        callback.onSuccess(response);
    }

    /**
     * The device clock plus the offset to network time; while no offset is known, the device clock.
     */
    @MsiApiMethod(name = "getNetworkTime", response = GetNetworkTimeResponse.class)
    public void getNetworkTime(ApiCallback callback) {
        GetNetworkTimeResponse response = new GetNetworkTimeResponse();
        response.timestamp = SntpClock.currentTimeMillis();
        callback.onSuccess(response);
    }
}
