/*
 * Turns location results, request options and device status into maps and JSON strings and hands
 * them to MonitorReporter. reportOnceLocation merges a location's fields, the device status from
 * StatusHolder and extra info entries into one map, then records a metric. It sends that map both
 * as an event and, with tag and reason added, as a raw report. reportRequestLocation and
 * reportRestartProvider instead build a JSONObject with a tag and nested option objects. Those
 * three methods catch their own exceptions, so reporting does not throw into the caller, and
 * reportToServer and reportEvent drop empty payloads.
 */
package com.meituan.qcs.android.location.client.report;

import android.os.Build;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.meituan.android.time.TimeProvider;
import com.meituan.qcs.android.location.client.DeviceLocation;
import com.meituan.qcs.android.location.client.LocationListener2;
import com.meituan.qcs.android.location.client.LocationRequest;
import com.meituan.qcs.android.location.client.MonitorReporter;
import com.meituan.qcs.android.location.client.ProviderRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public final class LocationReporter {
    /**
     * Marker for the source argument of reportOnceLocation. It declares no allowed values, so any
     * int is accepted.
     */
    public @interface OnceReportSource {
    }

    /**
     * Codes written under vendor_provider. VENDOR_CODE maps vendor strings onto them.
     */
    @IntDef({VendorProvider.GD, VendorProvider.MT, VendorProvider.TC})
    public @interface VendorProvider {
        int UNSPECIFIED = 0;
        int GD = 1;
        int MT = 2;
        int TC = 3;
    }


    /**
     * 上报单次定位的数据
     * 包括三个部分
     * 参数
     * DeviceLocation
     * 设备状态
     * <p>
     * 具体分类:
     * 单次定位(Once): qcs_location_monitor_continues_android_once
     *
     * @param deviceLocation 上报的地理位置
     * @param timeCost       耗时
     */
    public static void reportOnceLocation(DeviceLocation deviceLocation, long timeCost, @OnceReportSource int source) {
        try {
            // locationToMap returns null when building fails, for example on a null location. A
            // fresh map then still lets the source and timing be reported.
            Map<String, Object> locationMap = locationToMap(deviceLocation);
            if (locationMap == null) {
                locationMap = new HashMap<>();
            }
            locationMap.put("source", source);
            locationMap.put("time_diff_report", timeCost);
            if (deviceLocation != null) {
                locationMap.put("valid", deviceLocation.isValid() ? 1 : 0);
                // 没有定位时间时记为-1
                long callbackTime = -1;
                if (deviceLocation.getTime() != 0) {
                    // Delay from the fix time to its callback. A fix at 1000 ms delivered at 1450
                    // ms gives 450.
                    callbackTime = deviceLocation.getCallbackTime() - deviceLocation.getTime();
                }
                locationMap.put("time_diff_callback", callbackTime);
            }
            // The source is offset into its own code range, so source 2 gives 20002.
            int errorCode = source + 20000;
            long timestamp = TimeProvider.currentTimeMillis();
            // A separate try block keeps a metric failure from stopping the two reports below.
            try {
                MonitorReporter.getInstance().reportMetric(timestamp, "qcs.location.once.location.error", 0, 0, errorCode, 0, 0,
                        (int) timeCost, null, null, 10);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Serialized before tag and reason are added, so the event carries neither while the
            // server report carries both.
            String value = CallerVerifier.getGson().toJson(locationMap);
            if (!TextUtils.isEmpty(value)) {
                reportEvent("qcs_location", "qcs_location_monitor_continues_android_once", value);
            }
            locationMap.put("tag", "once_location");
            locationMap.put("reason", "response");
            reportToServer(CallerVerifier.getGson().toJson(locationMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将位置信息转化为Map
     *
     * @param deviceLocation 位置信息
     * @return 对应位置的信息
     */
    public static Map<String, Object> locationToMap(DeviceLocation deviceLocation) {
        try {
            // Read before the map is built, because the info entries are merged at the end.
            StatusHolder statusHolder = StatusHolder.getInstance();
            Map<String, Object> mapResult = new HashMap<>();
            mapResult.put("time", deviceLocation.getTime());
            mapResult.put("latitude", deviceLocation.getLatitude());
            mapResult.put("longitude", deviceLocation.getLongitude());
            mapResult.put("horizontal_accuracy", deviceLocation.getAccuracy());
            // Vertical accuracy exists only from Android O (API 26), so older devices omit this
            // key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mapResult.put("vertical_accuracy", deviceLocation.getVerticalAccuracyMeters());
            }
            mapResult.put("bearing", deviceLocation.getBearing());
            mapResult.put("speed", deviceLocation.getSpeed());
            mapResult.put("location_provider", deviceLocation.getProvider());
            mapResult.put("sub_provider", deviceLocation.getSubProvider());
            // The vendor string is reported as a small integer code, not as text.
            mapResult.put("vendor_provider", VENDOR_CODE(deviceLocation.getVendor()));
            Map<String, Object> deviceStatusMap = deviceStatusMap();
            // Status keys go in after the location fields and the info entries go in last. A key
            // in infoMap therefore overwrites a location or status value of the same name.
            mapResult.putAll(deviceStatusMap);

            Map<String, String> infoMap = statusHolder.getInfoMap();
            if (infoMap != null) {
                mapResult.putAll(infoMap);
            }
            return mapResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught, so callers must handle null.
        return null;
    }

    /**
     * 得到设备的状态
     *
     * @return 得到与设备状态相关的Map
     */
    public static Map<String, Object> deviceStatusMap() {
        // Built fresh on each call, so callers may merge or add to it freely.
        Map<String, Object> deviceStatusMap = new HashMap<>();
        StatusHolder statusHolder = StatusHolder.getInstance();
        // The interval key carries StatusHolder's timestamp value.
        deviceStatusMap.put("interval", statusHolder.getTimestamp());
        deviceStatusMap.put("wifi_state", statusHolder.getWifiState());
        deviceStatusMap.put("wifi_scan_force", statusHolder.getWifiScanStatus());
        deviceStatusMap.put("gps_state", statusHolder.getGpsStatus());
        deviceStatusMap.put("nlp_state", statusHolder.getNetworkLocationStatus());
        deviceStatusMap.put("bt_state", statusHolder.getBluetoothStatus());
        deviceStatusMap.put("network_type", statusHolder.getNetworkType());
        deviceStatusMap.put("bt_state_permission", statusHolder.getBluetoothPermission());
        deviceStatusMap.put("wifi_state_permission", statusHolder.getWifiStatePermission());
        deviceStatusMap.put("fine_location_permission", statusHolder.getFineLocationPermission());
        deviceStatusMap.put("coarse_location_permission", statusHolder.getCoarseLocationPermission());
        // The foreground key is filled from isReady.
        deviceStatusMap.put("foreground", statusHolder.isReady());
        deviceStatusMap.put("root", statusHolder.isRooted());
        return deviceStatusMap;
    }

    @VendorProvider
    private static int VENDOR_CODE(String vendor) {
        @VendorProvider int code = VendorProvider.UNSPECIFIED;
        // Null or empty input yields UNSPECIFIED. Matching is exact and case-sensitive, so "GD" or
        // any unknown vendor also yields UNSPECIFIED.
        if (TextUtils.isEmpty(vendor)) {
            return code;
        } else if ("gd".equals(vendor)) {
            code = VendorProvider.GD;
        } else if ("mt".equals(vendor)) {
            code = VendorProvider.MT;
        } else if ("tc".equals(vendor)) {
            code = VendorProvider.TC;
        }
        return code;
    }

    /**
     * 上报原始参数以及最终转换的请求参数
     *
     * @param requestOption       最初请求的option
     * @param calculateRequestOpt 最终优化的option
     */
    public static void reportRequestLocation(LocationRequest requestOption, LocationRequest calculateRequestOpt, LocationListener2 listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The tag string is written exactly as shown and is what identifies this kind of
            // report.
            jsonObject.put("tag", "requset_location");

            Map<String, Object> optionMap = null;
            if (requestOption != null) {
                optionMap = requestOptionToMap(requestOption);
            }
            if (optionMap != null) {
                // Each map goes through Gson to a string and back into a JSONObject, so it nests
                // as an object rather than as a quoted string.
                String requestOptionString = CallerVerifier.getGson().toJson(optionMap);
                if (!TextUtils.isEmpty(requestOptionString)) {
                    jsonObject.put("origin_option", new JSONObject(requestOptionString));
                }
            }
            Map<String, Object> calcOptionMap = null;
            if (calculateRequestOpt != null) {
                // The calculated option is converted separately, so either option can be missing
                // while the other is still reported.
                calcOptionMap = requestOptionToMap(calculateRequestOpt);
            }
            if (calcOptionMap != null) {
                String requestOptionString = CallerVerifier.getGson().toJson(calcOptionMap);
                if (!TextUtils.isEmpty(requestOptionString)) {
                    jsonObject.put("calc_option", new JSONObject(requestOptionString));
                }
            }
            Map<String, Object> deviceStatusMap = deviceStatusMap();
            if (deviceStatusMap != null) {
                String statusString = CallerVerifier.getGson().toJson(deviceStatusMap);
                if (!TextUtils.isEmpty(statusString)) {
                    jsonObject.put("device_status", new JSONObject(statusString));
                }
            }
            //上传监听
            if (listener != null) {
                // Left out entirely when no listener is given.
                jsonObject.put("listener", listener);
            }
            // The result is never empty, because the tag is always present, so reportToServer
            // always forwards it.
            reportToServer(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报客户端的拉取情况以及服务端的分发情况
     *
     * @param requestOption 用户请求的Request
     * @param clientOption  我们拉取服务器的Option
     */
    public static void reportRestartProvider(LocationRequest requestOption, ProviderRequest clientOption) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Unlike reportRequestLocation, this attaches no device status and no listener.
            jsonObject.put("tag", "restart_provider");

            Map<String, Object> reqOption = null;
            if (requestOption != null) {
                reqOption = requestOptionToMap(requestOption);
            }
            if (reqOption != null) {
                String requestOptionString = CallerVerifier.getGson().toJson(reqOption);
                if (!TextUtils.isEmpty(requestOptionString)) {
                    jsonObject.put("origin_option", new JSONObject(requestOptionString));
                }
            }

            Map<String, Object> providerOption = null;
            if (clientOption != null) {
                providerOption = providerOptionToMap(clientOption);
            }
            if (providerOption != null) {
                String providerOptionString = CallerVerifier.getGson().toJson(providerOption);
                if (!TextUtils.isEmpty(providerOptionString)) {
                    jsonObject.put("client_option", new JSONObject(providerOptionString));
                }
            }
            reportToServer(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将ProviderRequest转化为MAP
     */
    private static Map<String, Object> providerOptionToMap(ProviderRequest clientOption) {
        try {
            // Null input yields null, which the caller treats as leaving client_option out.
            Map<String, Object> option = null;
            if (clientOption != null) {
                option = new HashMap<>();
                option.put("interval", clientOption.getInterval());
                option.put("use_last_location", clientOption.getUseLastLocation());
            }
            return option;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将请求的request 转化为 一个map
     *
     * @param requestOption 请求的参数
     * @return 返回转化的
     */
    private static Map<String, Object> requestOptionToMap(LocationRequest requestOption) {
        try {
            Map<String, Object> option = null;
            if (requestOption != null) {
                option = new HashMap<>();
                // This interval is the request's own value, separate from the status map's
                // interval key.
                option.put("interval", requestOption.getInterval());
                option.put("use_gps", requestOption.getUseGps());
                option.put("refresh_city", requestOption.getRefreshCity());
            }
            return option;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上报数据
     */
    public static void reportToServer(String value) {
        // TextUtils.isEmpty is true for both null and an empty string, so neither reaches
        // MonitorReporter.
        if (!TextUtils.isEmpty(value)) {
            MonitorReporter.getInstance().report(value);
        }
    }

    /**
     * 上报事件
     */
    public static void reportEvent(String dataType, String action, String value) {
        // Only the value is checked. dataType and action are passed through as given.
        if (!TextUtils.isEmpty(value)) {
            MonitorReporter.getInstance().reportEvent(dataType, action, value);
        }
    }

}
