/*
 * Maps the metrics library's device tier for a context to a small integer: 1 for low, 2 for
 * middle, 3 for high, and 0 for anything else.
 */
package com.sankuai.meituan.mapfoundation.device;

import android.content.Context;

import com.meituan.metrics.util.DeviceUtils;

/**
 * 获取设备能力等级
 *
 */
public class DeviceLevel {

    /**
     * @return 0 未知, 1 低端, 2 中端, 3 高端
     */
    public static int getDeviceLevel(Context context) {
        DeviceUtils.DeviceLevel deviceLevel = DeviceUtils.DeviceLevel.UN_KNOW;

        // If the lookup throws, the level stays UN_KNOW and the method returns 0.
        try {
            deviceLevel = DeviceUtils.getDeviceLevel(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (deviceLevel == DeviceUtils.DeviceLevel.LOW) {
            return 1;
        } else if (deviceLevel == DeviceUtils.DeviceLevel.MIDDLE) {
            return 2;
        } else if (deviceLevel == DeviceUtils.DeviceLevel.HIGH) {
            return 3;
        } else {
            // Reached for UN_KNOW and for any other tier value.
            return 0;
        }
    }

}
