/*
 * Fills report values from Build constants; put overwrites any existing brand, model or os entry.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.os.Build;

import com.meituan.android.common.analyse.mtanalyse.base.Collector;

import java.util.Map;

/**
 * Adds the device's brand, model and system version.
 */
public class DeviceCollector implements Collector {

    @Override
    public void collect(Map<String, Object> params) {
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        // For example "android 13".
        params.put("os", "android " + Build.VERSION.RELEASE);
    }
}
