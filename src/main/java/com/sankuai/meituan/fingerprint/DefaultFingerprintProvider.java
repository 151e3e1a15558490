/*
 * Supplies fingerprint facts that say nothing about the user or device: every string getter
 * returns "", the cached location is null, the accelerometer list is empty and the server time is
 * the local clock.
 */
package com.sankuai.meituan.fingerprint;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;

import java.util.Collections;
import java.util.List;

/**
 * Fingerprint facts for an app that gives none of its own: no location, ids or samples, and the
 * device clock as the server time.
 */
public class DefaultFingerprintProvider implements FingerprintInfoProvider {

    @Override
    public LocationInfo getCachedLocation() {
        // Null rather than an empty object, so a reader of the location has to check for null.
        return null;
    }

    @Override
    public String business() {
        return "";
    }

    @Override
    public String dpid() {
        return "";
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String getMagicNumber() {
        return "";
    }

    @Override
    public String getUUID() {
        return "";
    }

    @Override
    public String key() {
        return "";
    }

    @Override
    public String source() {
        return "";
    }

    @Override
    public String getPushToken() {
        return "";
    }

    @Override
    public List<AccelerometerInfo> getAccelerometerInfoList() {
        // Collections.emptyList is immutable; adding to it throws UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public long serverCurrentTimeMillions() {
        // No server offset is known here, so the device clock in milliseconds since the epoch
        // stands in for server time.
        return System.currentTimeMillis();
    }
}
