/*
 * Feeds device data to the fingerprint library's FingerprintManager, which FingerprintHelper
 * constructs with an instance of this class. Channel and UUID are resolved through app utilities
 * using the application context. The location comes from the location engine's last known fix, and
 * the time comes from SntpClock. Business, dpid, source, magic number, key and push token are
 * fixed strings, and the accelerometer list is always empty.
 */
package com.meituan.qcs.client.android.app.fingerprint;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.android.time.SntpClock;

import java.util.ArrayList;
import java.util.List;

public class DeviceFingerprintInfoProvider implements FingerprintInfoProvider {

    public Context context;

    public DeviceFingerprintInfoProvider(@NonNull Context context) {
        // Stores the application context rather than the caller's, so this provider does not hold
        // on to a short-lived context such as an Activity.
        this.context = context.getApplicationContext();
    }


    @Override
    public LocationInfo getCachedLocation() {
        // Reads the engine's last known location and passes its latitude and longitude, in that
        // order, to LocationInfo.
        MtLocation location = LocationEngine.getSdk().getLastLocation();
        return new LocationInfo(location.getLatitude(), location.getLongitude());
    }

    @Override
    public String business() {
        return "DP";
    }

    @Override
    public String dpid() {
        return "DP";
    }

    @Override
    public String getChannel() {
        return ChannelUtils.getChannel(context);
    }

    @Override
    public String getMagicNumber() {
        return "<FINGERPRINT_MAGIC_NUMBER>";
    }

    @Override
    public String getUUID() {
        return DeviceUtils.getUuid(context);
    }

    @Override
    public String key() {
        return "<FINGERPRINT_KEY>";
    }

    @Override
    public String source() {
        return "DP";
    }

    @Override
    public String getPushToken() {
        return "";
    }

    @Override
    public List<AccelerometerInfo> getAccelerometerInfoList() {
        // A new empty list is returned on each call, so no accelerometer samples are ever
        // reported.
        return new ArrayList<>();
    }

    @Override
    public long serverCurrentTimeMillions() {
        // Reports SntpClock's time instead of the device clock that System.currentTimeMillis would
        // give.
        return SntpClock.currentTimeMillis();
    }
}
