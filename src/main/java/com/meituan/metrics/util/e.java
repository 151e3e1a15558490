package com.meituan.metrics.util;

import android.content.Context;

/**
 * The device level of this phone, as a number (see {@link DeviceUtils.DeviceLevel}).
 */
public class e {

    public final int level;

    public e(int level) {
        this.level = level;
    }

    public static e l(Context context) {
        return new e(DeviceUtils.getDeviceLevel(context).getValue());
    }

    public int a() {
        return level;
    }
}
