package com.meituan.metrics.util;

import android.content.Context;

/**
 * The device level of this phone, as a number (see {@link DeviceUtils.DeviceLevel}).
 */
public class DeviceLevelInfo {

    public final int level;

    public DeviceLevelInfo(int level) {
        this.level = level;
    }

    public static DeviceLevelInfo of(Context context) {
        return new DeviceLevelInfo(DeviceUtils.getDeviceLevel(context).getValue());
    }

    public int getLevel() {
        return level;
    }
}
