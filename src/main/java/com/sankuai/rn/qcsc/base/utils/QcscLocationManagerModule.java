/*
 * Exposes device location, city ids, GPS and permission state to React Native JavaScript as a
 * bridge module. Synchronous methods return values straight to the JS thread, while promise
 * methods resolve later, some only after an asynchronous city-id lookup. Two getWritableMap
 * overloads turn the two location types into the same map shape, which is used both for direct
 * returns and for the "locationUpdated" event. One listener field is shared by
 * registerLocationListener and unRegisterLocationListener, so streaming starts with a register
 * call and stops with an unregister call, and both run on the UI queue thread.
 */
package com.sankuai.rn.qcsc.base.utils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.api.GpsMonitorStateManager;
import com.meituan.android.qcsc.business.bizmodule.home.module.location.LocationEnabledChecker;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityIdCallback;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityIdResolver;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityIdType;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationCache;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocationListener;
import com.meituan.android.qcsc.business.config.RouteConfigManager;
import com.meituan.android.qcsc.business.model.location.PoiLocationInfo;
import com.meituan.android.qcsc.business.monitor.MetricsMonitor;
import com.meituan.android.qcsc.business.util.ErrorReporter;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.LocateUtils;
import com.meituan.android.qcsc.business.util.LocationUtil;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.time.SntpClock;
import com.meituan.qcs.carrier.CarrierLogger;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class QcscLocationManagerModule extends QcscReactContextBaseJavaModule {

    /**
     * A single listener instance is kept so that unRegisterLocationListener removes the same
     * object that registerLocationListener added. Creating a new listener per call would leave the
     * earlier one registered.
     */
    public LocationUpdateListener mRotationLocationListener = new LocationUpdateListener();

    public QcscLocationManagerModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "QcscLocationManagerModule";
    }
    /**
     * Builds the JS-facing location map from a QcsLocation. The timestamp is passed through
     * unchanged as a double, and the provider string is copied as-is.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static WritableMap getWritableMap(@NonNull QcsLocation location) {
        WritableMap map = new WritableNativeMap();
        map.putDouble("latitude", location.getLatitude());
        map.putDouble("longitude", location.getLongitude());
        map.putDouble("timestamp", location.getTime());
        map.putDouble("altitude", location.getAltitude());
        map.putDouble("bearing", location.getBearing());
        map.putDouble("horizontalAccuracy", location.getAccuracy());
        // The vertical, speed and bearing accuracy getters only exist from API 26 (O). On older
        // releases these three keys are filled with 0, so JS always receives every key.
        map.putDouble("verticalAccuracy", Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getVerticalAccuracyMeters() : 0);
        map.putDouble("speed", location.getSpeed());
        map.putString("provider",location.getProvider());
        map.putDouble("speedAccuracy", Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getSpeedAccuracyMetersPerSecond() : 0);
        map.putDouble("directionAccuracy", Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getBearingAccuracyDegrees() : 0);
        // floor is always the fixed value -999, because neither location source supplies a floor.
        map.putInt("floor", -999);
        map.putBoolean("isMock", location.isFromMockProvider());
        return map;
    }

    /**
     * The MtLocation counterpart fills the same keys as the QcsLocation overload. It differs in
     * two ways: it shifts the timestamp and it normalises provider names.
     */
    private static WritableMap getWritableMap(@NonNull MtLocation location) {
        WritableMap map = new WritableNativeMap();
        map.putDouble("latitude", location.getLatitude());
        map.putDouble("longitude", location.getLongitude());
        // The SntpClock offset is added to the fix time. For example, a fix time of 1000 with an
        // offset of 50 yields a timestamp of 1050.
        map.putDouble("timestamp", location.getTime() + SntpClock.getTimeOffset());
        map.putDouble("altitude", location.getAltitude());
        map.putDouble("bearing", location.getBearing());
        map.putDouble("horizontalAccuracy", location.getAccuracy());
        map.putDouble("speed", location.getSpeed());
        // The provider "mars" is rewritten to "gps" and "gears" to "network" on the location
        // object itself, before it is copied. Any other provider passes through unchanged.
        if (TextUtils.equals(location.getProvider(), "mars")) {
            location.setProvider("gps");
        } else if (TextUtils.equals(location.getProvider(), "gears")) {
            location.setProvider("network");
        }
        map.putString("provider",location.getProvider());
        map.putDouble("verticalAccuracy", Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getVerticalAccuracyMeters() : 0);
        map.putDouble("speedAccuracy", Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getSpeedAccuracyMetersPerSecond() : 0);
        map.putDouble("directionAccuracy", Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getBearingAccuracyDegrees() : 0);
        map.putInt("floor", -999);
        map.putBoolean("isMock", location.isFromMockProvider());
        return map;
    }

    /**
     * A synchronous bridge call, so it runs on the JS thread and blocks it until it returns. It
     * dereferences the last location directly and expects the location client to return a non-null
     * one.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap lastLocationCoordinate() {
        QcscTracer.trace(getName() + ".lastLocationCoordinate");
        QcsLocation lastLocation = LocationEngine.getSdk().getLastLocation();
        WritableMap map = new WritableNativeMap();
        map.putDouble("latitude", lastLocation.getLatitude());
        map.putDouble("longitude", lastLocation.getLongitude());
        return map;
    }

    /**
     * Promise variant of lastLocationCoordinate. It resolves with a JSON string such as
     * {"latitude":1.0,"longitude":2.0} rather than a map, so JS has to parse it.
     */
    @ReactMethod
    public void lastLocation(Promise promise) {
        QcscTracer.trace(getName() + ".lastLocation");
        QcsLocation lastLocation = LocationEngine.getSdk().getLastLocation();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude", lastLocation.getLatitude());
            jsonObject.put("longitude", lastLocation.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        promise.resolve(jsonObject.toString());
    }

    /**
     * Does nothing when no activity is in the foreground, because opening settings needs an
     * Activity.
     */
    @ReactMethod
    public void openSystemLocationSetting() {
        QcscTracer.trace(getName() + ".openSystemLocationSetting");
        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            LocateUtils.openLocationSettings(currentActivity);
        }
    }

    /**
     * Synchronous call that returns the id of the city from the device position, which is the same
     * source used by GET_POSITION_CITY_ID in getAsynCityId.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getCityId() {
        QcscTracer.trace(getName() + ".getCityId");
        return CityIdResolver.getInstance().getLocationCityId();
    }

    /**
     * Resolves the promise with a city id chosen by type when the config flag is on, otherwise
     * through the older cached city (LocationCache). Every resolved branch records a success or fail
     * metric (empty id means fail) and logs the type and id.
     */
    @ReactMethod
    public void getAsynCityId(final int type, final Promise promise) {
        QcscTracer.trace(getName() + ".getAsynCityId");
        // The config flag decides between the type-based resolver path and the LocationCache path.
        // When the flag is off, type is only logged and never used to choose a source.
        if (RouteConfigManager.getInstance().getAppConfig().newCityIdEnabled) {
            // CityIdType.fromType maps the integer coming from JS onto an enum value that the
            // switch then branches on.
            CityIdType cityIdType = CityIdType.fromType(type);
            switch (cityIdType) {
                case GET_CITY_ID:
                    String cityId = CityIdResolver.getInstance().getCityId();
                    promise.resolve(cityId);
                    MetricsMonitor.count(!TextUtils.isEmpty(cityId) ? "qcs_get_new_city_id_success" : "qcs_get_new_city_id_fail", "1");
                    reportLog(type, cityId, "newCase");
                    break;
                case GET_READY_CITY_ID:
                    // The GET_READY_* cases wait for a resolution and pass 1000 to the resolver.
                    // The promise is resolved inside the callback, so it settles only when the
                    // resolver calls back.
                    CityIdResolver.getInstance().resolveGpsOrDepartureCityId(1000, new CityIdCallback() {
                        @Override
                        public void onCityIdResolved(String cityId) {
                            promise.resolve(cityId);
                            MetricsMonitor.count(!TextUtils.isEmpty(cityId) ? "qcs_get_ready_city_id_success" : "qcs_get_ready_city_id_fail", "1");
                            reportLog(type, cityId, "newCase");
                        }
                    });
                    break;
                case GET_POSITION_CITY_ID:
                    String cityId1 = CityIdResolver.getInstance().getLocationCityId();
                    promise.resolve(cityId1);
                    MetricsMonitor.count(!TextUtils.isEmpty(cityId1) ? "qcs_get_gps_city_id_success" : "qcs_get_gps_city_id_fail", "1");
                    reportLog(type, cityId1, "newCase");
                    break;
                // GET_DEFAULT_CITY_ID and GET_READY_POSITION_CITY_ID share one path and report
                // under the same ready-gps metric names, so the metrics cannot tell them apart.
                case GET_DEFAULT_CITY_ID:
                case GET_READY_POSITION_CITY_ID:
                    CityIdResolver.getInstance().resolveGpsCityId(1000, new CityIdCallback() {
                        @Override
                        public void onCityIdResolved(String cityId) {
                            promise.resolve(cityId);
                            MetricsMonitor.count(!TextUtils.isEmpty(cityId) ? "qcs_get_ready_gps_city_id_success" : "qcs_get_ready_gps_city_id_fail", "1");
                            reportLog(type, cityId, "newCase");
                        }
                    });
                    break;
                case GET_DEPARTURE_CITY_ID:
                    String cityId2 = CityIdResolver.getInstance().getSubmitOrderCityId();
                    promise.resolve(cityId2);
                    MetricsMonitor.count(!TextUtils.isEmpty(cityId2) ? "qcs_get_departure_city_id_success" : "qcs_get_departure_city_id_fail", "1");
                    reportLog(type, cityId2, "newCase");
                    break;
                case GET_READY_DEPARTURE_CITY_ID:
                    CityIdResolver.getInstance().resolveDepartureCityId(1000, new CityIdCallback() {
                        @Override
                        public void onCityIdResolved(String cityId) {
                            promise.resolve(cityId);
                            MetricsMonitor.count(!TextUtils.isEmpty(cityId) ? "qcs_get_ready_departure_city_id_success" : "qcs_get_ready_departure_city_id_fail", "1");
                            reportLog(type, cityId, "newCase");
                        }
                    });
                    break;
                // For any type not listed, nothing resolves the promise and nothing is logged.
                default:
                    break;
            }
        } else {
            // When the flag is off, the cached city id is returned for every type, and the result
            // is reported with case name "oldCase".
            String cityId3 = LocationCache.getCityId();
            promise.resolve(cityId3);
            MetricsMonitor.count(!TextUtils.isEmpty(cityId3) ? "qcs_get_old_city_id_success" : "qcs_get_old_city_id_fail", "1");
            reportLog(type, cityId3, "oldCase");
        }
    }

    /**
     * Writes the same type and city id to two loggers. The tag is "QcscLocationManagerModule"
     * joined with caseName, for example "QcscLocationManagerModulenewCase".
     */
    public void reportLog(int type,String cityId,String caseName) {
        CarrierLogger.log("QcscLocationManagerModule" + caseName, "getAsynCityId:", "type:" + type + ":cityId:" + cityId);
        QcscLogger.getInstance().log("QcscLocationManagerModule" + caseName, "getAsynCityId_type:" + type + ":cityId:" + cityId);
    }

    @ReactMethod
    public void registerLocationListener() {
        QcscTracer.trace(getName() + ".registerLocationListener");
        final ReactApplicationContext reactContext = getReactApplicationContext();
        if (null != reactContext) {
            // Registration and the first replay run on the UI queue thread. The unregister call
            // also runs there, so the two calls stay ordered relative to each other.
            reactContext.runOnUiQueueThread(new Runnable() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.O)
                public void run() {
                    LocationEngine.getSdk().registerLocationListener(mRotationLocationListener);
                    QcsLocation location = LocationEngine.getSdk().getLastLocation();
                    // A valid cached location is pushed to JS right away through the same
                    // listener. JS therefore gets a first "locationUpdated" event without waiting
                    // for the next fix.
                    if (LocationUtil.isLocationValid(location)) {
                        mRotationLocationListener.onLocationUpdate(location);
                    }
                }
            });
        }
    }

    @ReactMethod
    public void unRegisterLocationListener() {
        QcscTracer.trace(getName() + ".unRegisterLocationListener");
        final ReactApplicationContext reactContext = getReactApplicationContext();
        if (null != reactContext) {
            reactContext.runOnUiQueueThread(new Runnable() {
                @Override
                public void run() {
                    LocationEngine.getSdk().unregisterLocationListener(mRotationLocationListener);
                    // After unregistering, a null "locationUpdated" event is sent so JS can tell
                    // updates have stopped. It is emitted on the UI queue thread right after the
                    // removal.
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("locationUpdated",null);
                }
            });
        }
    }

    /**
     * Despite its name, this resolves with the GPS-enabled flag from isGPSOpen, not with any
     * freshness check of the location.
     */
    @ReactMethod
    public void isLocationLatest(Promise promise) {
        QcscTracer.trace(getName() + ".isLocationLatest");
        promise.resolve(isGPSOpen());
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isGPSOpen() {
        QcscTracer.trace(getName() + ".isGPSOpen");
        // Uses the application context from ContextSingleton rather than the React context, so the
        // call does not depend on an Activity being present.
        return LocateUtils.isGpsEnabled(ContextSingleton.getContext());
    }

    /**
     * Returns the Wi-Fi fingerprint string from PoiLocationInfo directly to the JS thread.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getWifiInfo() {
        QcscTracer.trace(getName() + ".getWifiInfo");
        return PoiLocationInfo.getWifiFingerprint();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    @RequiresApi(api = Build.VERSION_CODES.O)
    public WritableMap lastLocationInfo() {
        // Returns the full map built by the QcsLocation overload of getWritableMap for the last
        // location from the engine.
        QcscTracer.trace(getName() + ".lastLocationInfo");
        QcsLocation lastLocation = LocationEngine.getSdk().getLastLocation();
        return getWritableMap(lastLocation);
    }

    /*
     *  该接口提供类型：WritableMap，给到js层
     *  用于获取上次定位结果
     *
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap  getLastCacheLocation() {
        QcscTracer.trace(getName() + ".getLastCacheLocation");
        // Reads the engine's current MtLocation. That object goes through the MtLocation overload,
        // which applies the time offset and renames providers.
        MtLocation location = LocationEngine.getSdk().getCurrentLocation();
        // A null location becomes a null return, which reaches JS as null instead of a map.
        if (location != null) {
            return getWritableMap(location);
        } else {
            return null;
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int  permissionState() {
        QcscTracer.trace(getName() + ".permissionState");
        // Maps the checker's state code onto the value JS expects: 0 and 2 become 3, 3 becomes 1,
        // and 1 becomes -1.
        switch (LocationEnabledChecker.getLocationState(getReactApplicationContext())) {
            case 0:
                return 3;
            case 3:
                return 1;
            case 1:
                return -1;
            case 2:
                return 3;
        }
        // Any state code outside 0 to 3 falls through to 1, the same result as code 3.
        return 1;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    @RequiresApi(api = Build.VERSION_CODES.O)
    public WritableMap getLogicUserLocation() {
        QcscTracer.trace(getName() + ".getLogicUserLocation");
        // Starts from the engine's last location and then overwrites its coordinates, accuracy,
        // provider and time with the values held by ComUserPosition.
        QcsLocation lastLocation = LocationEngine.getSdk().getLastLocation();
        JSONObject position = ComUserPosition.getInstance().getPositionJson();
        try {
            // Each value is cast directly, so the JSON must hold Double for the coordinates and
            // accuracy, String for the provider, and Long for the timestamp. Any other type throws
            // on that field.
            lastLocation.setLongitude((Double) position.get("longitude"));
            lastLocation.setLatitude((Double) position.get("latitude"));
            lastLocation.setAccuracy(((Double) position.get("accuracy")).floatValue());
            lastLocation.setProvider((String) position.get("provider"));
            lastLocation.setTime((Long) position.get("timestamp"));
        } catch (Exception e) {
            // On any failure, such as a missing key or a wrong type, the error is reported and the
            // location is still returned. Fields set before the failing one keep their new values,
            // and the rest keep the engine's values.
            ErrorReporter.a("u-position", "json_parse_error", "rn同步桥获取position解析失败", Log.getStackTraceString(e));
        }
        return getWritableMap(lastLocation);
    }

    /**
     * Passes the JS flag to GpsMonitorStateManager under the fixed key "biz_qcsc".
     */
    @ReactMethod
    public void setGpsMonitorState(boolean inSpecialState) {
        QcscTracer.trace(getName() + ".setGpsMonitorState");
        GpsMonitorStateManager.getInstance().setGpsMonitorState("biz_qcsc", inSpecialState);
    }

    /**
     * Listener for engine updates. Each update is converted with the QcsLocation overload and
     * emitted to JS as a "locationUpdated" event.
     */
    private class LocationUpdateListener implements QcsLocationListener {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onLocationUpdate(@NonNull QcsLocation location) {
            // The update is dropped when the React context is null, so no event is emitted in that
            // case.
            ReactApplicationContext reactContextJavaModule = getReactApplicationContext();
            if (null != reactContextJavaModule) {
                WritableMap map = getWritableMap(location);
                reactContextJavaModule.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("locationUpdated", map);
            }
        }
    }
}
