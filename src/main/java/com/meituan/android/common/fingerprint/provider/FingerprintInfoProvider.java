/*
 * Supplies the values that FingerprintManager puts into the fingerprint; it calls each method once
 * per build, and a null from getCachedLocation or getAccelerometerInfoList leaves that part out.
 */
package com.meituan.android.common.fingerprint.provider;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;

import java.util.List;

/**
 * The app's facts that go into the device fingerprint.
 */
public interface FingerprintInfoProvider {

    LocationInfo getCachedLocation();

    String business();

    String dpid();

    String getChannel();

    String getMagicNumber();

    String getUUID();

    String key();

    String source();

    String getPushToken();

    List<AccelerometerInfo> getAccelerometerInfoList();

    long serverCurrentTimeMillions();
}
