/*
 * Turns location-related objects into log entries that are written through logMessage to
 * QcscLogger under "LBS". Address objects and device fixes are flattened into maps by
 * getGeoLatLngInfo and getLocationInfo, then serialized with Gson and reparsed as org.json
 * objects. preview, submitOrder, pushPath, dynamicSetting and reportAdsorb each assemble one
 * tagged JSON entry per call. The only shared state read is the StatusHolder singleton, whose
 * current values are attached to every device-fix map. The JSON-building methods catch their own
 * failures and pass them to ErrorLogger, so a bad field drops a sub-object or the entry instead of
 * throwing to the caller.
 */
package com.meituan.android.qcsc.business.statistics;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder;
import com.meituan.android.qcsc.business.model.config.DynamicSetting;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.model.trip.PushPathInfo;
import com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LBSReporter {

    public static final String MODULE_NAME = "qcs_lbs";

    public static final String LOG_CHANNEL = "qcs_lbs_log_c_android";

    public @interface VendorProvider {
    }

    /**
     * These are the codes returned by getVendorProviderCode and logged as vendor_provider; 0
     * covers both a missing and an unrecognised source string.
     */
    public static final int VENDOR_UNKNOWN = 0;

    public static final int VENDOR_GD = 1;

    public static final int VENDOR_MT = 2;

    public static final int VENDOR_TC = 3;

    /**
     * This is the single sink for every entry logged here; null or empty content is ignored, and a
     * JSON entry always passes because its toString is at least "{}".
     */
    public static void logMessage(String content) {
        if (!TextUtils.isEmpty(content)) {
            QcscLogger.getInstance().log("LBS", content);
        }
    }

    /**
     * The page shown, in the LBS log.
     */
    public static void reportPage(String page) {
        // Written as plain text rather than JSON, so this line carries no tag key like the other
        // entries.
        logMessage("page " + page);
    }

    @VendorProvider
    public static int getVendorProviderCode(String sourceProvider) {
        // Matching is exact and case-sensitive: "mt" gives 2, while "MT", " mt" or null all fall
        // through to VENDOR_UNKNOWN (0).
        if (TextUtils.isEmpty(sourceProvider)) {
            return VENDOR_UNKNOWN;
        }
        if ("gd".equals(sourceProvider)) {
            return VENDOR_GD;
        } else if ("mt".equals(sourceProvider)) {
            return VENDOR_MT;
        } else if ("tc".equals(sourceProvider)) {
            return VENDOR_TC;
        }
        return VENDOR_UNKNOWN;
    }

    public static Map<String, Object> getGeoLatLngInfo(GeoLatLng location) {
        // A null location gives null rather than an empty map, and the callers below treat null as
        // "leave this sub-object out".
        if (location == null) {
            return null;
        }
        // Any exception, such as a JSONException while reparsing the city, discards the partly
        // built map and returns null, so not even the coordinates are logged.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("error", location.getError());
            map.put("message", location.getMessage());
            map.put("sugId", location.getSugId());
            map.put("lat", location.getLat());
            map.put("lng", location.getLng());
            map.put("accuracy", location.getAccuracy());
            map.put("address", location.getName());
            map.put("fromSug", location.isFromSug());
            map.put("poiId", location.getPoiId());
            map.put("category", location.getCategory());
            map.put("name", location.getName());
            map.put("poiAddress", location.getName());
            map.put("poiLng", location.getPoiLng());
            map.put("poiLat", location.getPoiLat());
            map.put("sourceStr", location.getSourceStr());

            // add city
            CityInfo2 cityInfo = location.getCity();
            // The city is serialized with Gson and reparsed into a JSONObject so it nests as an
            // object; a null city or empty JSON text leaves the key out.
            if (cityInfo != null) {
                String cityStr = GsonHelper.getGson().toJson(cityInfo);
                if (!TextUtils.isEmpty(cityStr)) {
                    map.put("city", new JSONObject(cityStr));
                }
            }
            return map;
        } catch (Exception e) {
            ErrorLogger.Instance.logError(e,
                    "com.meituan.android.qcsc.business.statistics.LBSReporter",
                    "com.meituan.android.qcsc.business.statistics.LBSReporter.getGeoLatLngInfo(com.meituan.android.qcsc.business.model.location.GeoLatLng)");
            e.printStackTrace();
        }
        return null;
    }

    public static Map<String, Object> getLocationInfo(QcsLocation location) {
        // There is no null check up front here: a null location throws at the first getter, is
        // caught below, and yields null.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("time", location.getTime());
            map.put("latitude", location.getLatitude());
            map.put("longitude", location.getLongitude());
            map.put("horizontal_accuracy", location.getAccuracy());
            map.put("callback_time", location.getCallbackTime());
            // The vertical accuracy getter is only tried on API 26 and above. If the runtime lacks
            // it, the NoSuchMethodError is logged and the map continues without vertical_accuracy
            // instead of losing the whole fix.
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    map.put("vertical_accuracy", location.getVerticalAccuracyMeters());
                } catch (NoSuchMethodError e) {
                    ErrorLogger.Instance.logError(e,
                            "com.meituan.android.qcsc.business.statistics.LBSReporter",
                            "com.meituan.android.qcsc.business.statistics.LBSReporter.getLocationInfo(com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation)");
                    e.printStackTrace();
                }
            }
            map.put("bearing", location.getBearing());
            map.put("speed", location.getSpeed());
            map.put("location_provider", location.getProvider());
            map.put("sub_provider", location.getSubProvider());
            // Stored as the numeric code from getVendorProviderCode, not the raw source string;
            // for example, "tc" is logged as 3.
            map.put("vendor_provider", getVendorProviderCode(location.getSourceProvider()));
            map.put("valid", location.isValid());
            map.put("isFromForeground", location.isFromForeground());
            // Device status is merged last, and its keys do not collide with the fix keys above,
            // so nothing is overwritten.
            map.putAll(getStatusInfo());
            return map;
        } catch (Throwable e) {
            ErrorLogger.Instance.logError(e,
                    "com.meituan.android.qcsc.business.statistics.LBSReporter",
                    "com.meituan.android.qcsc.business.statistics.LBSReporter.getLocationInfo(com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation)");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the StatusHolder singleton at call time, so the values reflect the holder when the map
     * is built. There is no try block here, so a failure propagates to the caller; in
     * getLocationInfo it is caught and yields null.
     */
    public static Map<String, Object> getStatusInfo() {
        Map<String, Object> map = new HashMap<>();
        StatusHolder statusHolder = StatusHolder.getInstance();
        map.put("interval", statusHolder.getInterval());
        map.put("wifi_state", statusHolder.getWifiState());
        map.put("wifi_scan_force", statusHolder.getWifiScanAlwaysState());
        map.put("gps_state", statusHolder.getGpsStatus());
        map.put("nlp_state", statusHolder.getNlpStatus());
        map.put("bt_state", statusHolder.getBluetoothStatus());
        map.put("network_type", statusHolder.getNetworkType());
        map.put("bt_state_permission", statusHolder.getBluetoothPermissionStatus());
        map.put("wifi_state_permission", statusHolder.getWifiPermissionStatus());
        map.put("fine_location_permission", statusHolder.getFineLocationPermissionStatus());
        map.put("coarse_location_permission", statusHolder.getCoarseLocationPermissionStatus());
        map.put("foreground", statusHolder.isForeground());
        map.put("root", statusHolder.isRootedDevice());
        return map;
    }

    /**
     * Logs the suggested pick-up point the departure pin snapped to.
     */
    public static void reportAdsorb(SuggestPoi suggestPoi) {
        // A null poi logs nothing at all.
        if (suggestPoi == null) {
            return;
        }
        try {
            // JSONObject.put declares the checked JSONException, which is why the block is
            // wrapped; failures here are reported to ErrorLogger without printing a stack trace.
            JSONObject extInfo = new JSONObject();
            extInfo.put("tag", "adsorb");
            extInfo.put("poiId", suggestPoi.poiId);
            extInfo.put("name", suggestPoi.name);
            extInfo.put("source", suggestPoi.source);
            logMessage(extInfo.toString());
        } catch (Exception e) {
            ErrorLogger.Instance.logError(e,
                    "com.meituan.android.qcsc.business.statistics.LBSReporter",
                    "com.meituan.android.qcsc.business.statistics.LBSReporter.reportAdsorb(com.meituan.android.qcsc.business.model.location.SuggestPoi)");
        }
    }

    /**
     * Produces one "preview" entry. A null or unconvertible endpoint omits its departure or
     * destination key, so an entry holding only the tag is still logged.
     */
    public static void preview(GeoLatLng departure, GeoLatLng destination) {
        try {
            JSONObject extInfo = new JSONObject();
            extInfo.put("tag", "preview");
            if (departure != null) {
                Map<String, Object> map = getGeoLatLngInfo(departure);
                if (map != null) {
                    // The map goes through Gson to text and back into a JSONObject, so it is
                    // embedded as a nested object rather than a quoted string. A parse failure
                    // aborts the whole entry via the catch below.
                    String json = GsonHelper.getGson().toJson(map);
                    if (!TextUtils.isEmpty(json)) {
                        extInfo.put("departure", new JSONObject(json));
                    }
                }
            }
            if (destination != null) {
                Map<String, Object> map = getGeoLatLngInfo(destination);
                if (map != null) {
                    String json = GsonHelper.getGson().toJson(map);
                    if (!TextUtils.isEmpty(json)) {
                        extInfo.put("destination", new JSONObject(json));
                    }
                }
            }
            logMessage(extInfo.toString());
        } catch (Exception e) {
            ErrorLogger.Instance.logError(e,
                    "com.meituan.android.qcsc.business.statistics.LBSReporter",
                    "com.meituan.android.qcsc.business.statistics.LBSReporter.preview(com.meituan.android.qcsc.business.model.location.GeoLatLng,com.meituan.android.qcsc.business.model.location.GeoLatLng)");
            e.printStackTrace();
        }
    }


    /**
     * Same shape as preview, plus a reason, the current fix from getLocationInfo under location,
     * and the result under response. The four parts are independent, so any null one is simply
     * absent.
     */
    public static void submitOrder(String action, GeoLatLng departure, GeoLatLng destination, QcsLocation curLocation, SubmitOrderResult result) {
        try {
            JSONObject extInfo = new JSONObject();
            extInfo.put("tag", "submit_order");
            extInfo.put("reason", action);
            if (departure != null) {
                Map<String, Object> map = getGeoLatLngInfo(departure);
                if (map != null) {
                    String json = GsonHelper.getGson().toJson(map);
                    if (!TextUtils.isEmpty(json)) {
                        extInfo.put("departure", new JSONObject(json));
                    }
                }
            }
            if (destination != null) {
                Map<String, Object> map = getGeoLatLngInfo(destination);
                if (map != null) {
                    String json = GsonHelper.getGson().toJson(map);
                    if (!TextUtils.isEmpty(json)) {
                        extInfo.put("destination", new JSONObject(json));
                    }
                }
            }

            if (curLocation != null) {
                Map<String, Object> map = getLocationInfo(curLocation);
                if (map != null) {
                    String json = GsonHelper.getGson().toJson(map);
                    if (!TextUtils.isEmpty(json)) {
                        extInfo.put("location", new JSONObject(json));
                    }
                }
            }


            if (result != null) {
                // The result is serialized whole by Gson, so every field Gson serializes ends up
                // under response.
                String json = GsonHelper.getGson().toJson(result);
                if (!TextUtils.isEmpty(json)) {
                    extInfo.put("response", new JSONObject(json));
                }
            }
            logMessage(extInfo.toString());
        } catch (Exception e) {
            ErrorLogger.Instance.logError(e,
                    "com.meituan.android.qcsc.business.statistics.LBSReporter",
                    "com.meituan.android.qcsc.business.statistics.LBSReporter.submitOrder(java.lang.String,com.meituan.android.qcsc.business.model.location.GeoLatLng,com.meituan.android.qcsc.business.model.location.GeoLatLng,com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation,com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult)");
            e.printStackTrace();
        }
    }

    /**
     * Entry for a received path push, with timeDiff stored unchanged as time_diff. The reason is
     * fixed to "receive", which sets it apart from the state-based overload below.
     */
    public static void pushPath(PushPathInfo pathInfo, final long timeDiff) {
        try {
            JSONObject extInfo = new JSONObject();
            extInfo.put("tag", "push_path");
            extInfo.put("reason", "receive");
            extInfo.put("time_diff", timeDiff);
            if (pathInfo != null) {
                String json = GsonHelper.getGson().toJson(pathInfo);
                if (!TextUtils.isEmpty(json)) {
                    extInfo.put("path_info", new JSONObject(json));
                }
            }
            logMessage(extInfo.toString());
        } catch (Exception e) {
            ErrorLogger.Instance.logError(e,
                    "com.meituan.android.qcsc.business.statistics.LBSReporter",
                    "com.meituan.android.qcsc.business.statistics.LBSReporter.pushPath(com.meituan.android.qcsc.business.model.trip.PushPathInfo,long)");
            e.printStackTrace();
        }
    }

    /**
     * Entry for a path-push state change: the caller's state becomes reason, next to the timeout
     * and websocket flags, with no path body.
     */
    public static void pushPath(String state, boolean isTimeOut, boolean isOpenWebscocket) {
        try {
            JSONObject extInfo = new JSONObject();
            extInfo.put("tag", "push_path");
            extInfo.put("reason", state);
            extInfo.put("timeout", isTimeOut);
            extInfo.put("ws_open", isOpenWebscocket);
            logMessage(extInfo.toString());
        } catch (Exception e) {
            ErrorLogger.Instance.logError(e,
                    "com.meituan.android.qcsc.business.statistics.LBSReporter",
                    "com.meituan.android.qcsc.business.statistics.LBSReporter.pushPath(java.lang.String,boolean,boolean)");
            e.printStackTrace();
        }
    }

    /**
     * Logs the setting under tag "dynamic_setting" with the state as reason; a null setting still
     * logs the tag and reason.
     */
    public static void dynamicSetting(String state, String path, DynamicSetting setting) {
        try {
            JSONObject extInfo = new JSONObject();
            extInfo.put("tag", "dynamic_setting");
            extInfo.put("reason", state);
            if (setting != null) {
                String json = GsonHelper.getGson().toJson(setting);
                if (!TextUtils.isEmpty(json)) {
                    extInfo.put("setting", new JSONObject(json));
                }
            }
            logMessage(extInfo.toString());
        } catch (Exception e) {
            ErrorLogger.Instance.logError(e,
                    "com.meituan.android.qcsc.business.statistics.LBSReporter",
                    "com.meituan.android.qcsc.business.statistics.LBSReporter.dynamicSetting(java.lang.String,java.lang.String,com.meituan.android.qcsc.business.model.config.DynamicSetting)");
            e.printStackTrace();
        }
    }

    /**
     * Same as {@link #dynamicSetting}.
     */
    public static void reportDynamicSetting(String state, String path, DynamicSetting setting) {
        dynamicSetting(state, path, setting);
    }

    /**
     * Same as {@link #submitOrder}.
     */
    public static void reportSubmitOrder(String action, GeoLatLng departure, GeoLatLng destination, QcsLocation curLocation, SubmitOrderResult result) {
        submitOrder(action, departure, destination, curLocation, result);
    }
}
