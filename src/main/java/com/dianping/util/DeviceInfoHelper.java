/*
 * Gathers the CPU core count, a device level number and a phone memory string from DeviceUtils,
 * and returns them as one JSON object string with the keys cores, phoneMemory and deviceLevel. If
 * building the JSON throws, it prints the error and returns an empty string.
 */
package com.dianping.util;

import android.content.Context;

import com.meituan.metrics.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHelper {
    public static String getDeviceInfo(Context context) {
        int cores = DeviceUtils.getCpuCores();
        int deviceLevel = DeviceUtils.getDeviceLevel(context).getValue();
        String phoneMemory = DeviceUtils.getPhoneMemory(context);

        JSONObject object = new JSONObject();
        try {
            object.put("cores", cores);
            object.put("phoneMemory", phoneMemory);
            object.put("deviceLevel", deviceLevel);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

}
