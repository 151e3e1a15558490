/*
 * Models a location lookup response that Gson fills from the JSON names in the annotations:
 * suggested points, the user's placeholder point, guide and region data, and a raw extraInfo
 * string that is parsed lazily into a cached object. The static builders produce request parameter
 * maps. buildRequestParams merges two of them with putAll, so keys from the later map replace
 * earlier ones before its own final puts. The Wi-Fi helpers wrap a timed fingerprint read in an
 * Observable that falls back to an empty string on error.
 */
package com.meituan.android.qcsc.business.model.location;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.util.JsonUtils;
import com.meituan.android.qcsc.business.util.LocateUtils;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class PoiLocationInfo {

    /**
     * In this file this object is used only as the seed item of fetchWifiFingerprint, whose map
     * step ignores it; nothing here synchronizes on it.
     */
    public static final Object LOCK = new Object();

    /**
     * These values are sent under the "scene" key; which builder runs decides which one ends up in
     * the request.
     */
    public static final int SCENE_DEFAULT = 1;

    public static final int SCENE_STATION = 3;

    public static final int SCENE_BUBBLE = 4;

    public static final int SCENE_SUBMIT = 5;

    @SerializedName("suggestPois")
    public List<SuggestPoi> suggestPois;
    //用户占位点
    @SerializedName("location")
    public SuggestPoi location;
    @SerializedName("userGuide")
    public UserGuide userGuide;

    @SerializedName("aoiId")
    public String aoiId;
    //地图使用的火星坐标
    @SerializedName("fLat")
    public double fromLat;
    @SerializedName("fLng")
    public double fromLng;
    //请求id
    @SerializedName("requestId")
    public String requestId;
    @SerializedName("startPoiTips")
    public InaccuracyTips startPoiTips;

    @SerializedName("statisticsLocationInfo")
    public StatisticsLocationInfo statisticsLocationInfo;
    @SerializedName("overLap")
    public int overLap;
    @SerializedName("areaType")
    public int areaType;
    @SerializedName("stationAoiInfo")
    public StationAoiInfo stationAoiInfo;
    @SerializedName("message")
    public String message;
    @SerializedName("extraInfo")
    public String extraInfo;
    @SerializedName("cityInfo")
    public CityStatusInfo cityInfo;
    /**
     * Filled by getExtraInfo from the extraInfo JSON string and reused on later calls.
     */
    public LocationRegionInfo extraInfoCache;


    /**
     * Parses extraInfo only while the cache is null; if parsing throws, the error is reported, the
     * cache stays null and the next call parses again.
     */
    public LocationRegionInfo getExtraInfo() {
        try {
            if (extraInfoCache == null) {
                extraInfoCache = JsonUtils.parseJson(LocationRegionInfo.class, extraInfo);
            }
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e,
                    "com.meituan.android.qcsc.business.model.location.PoiLocationInfo",
                    "com.meituan.android.qcsc.business.model.location.PoiLocationInfo.getExtraInfo()");
            e.printStackTrace();
        }
        return extraInfoCache;
    }

    public LocationRegionInfo.RegionCard getExtraGuide() {
        // Calls getExtraInfo twice; once the cache is set, the second call only returns it, but
        // after a failed parse the string is parsed a second time.
        return getExtraInfo() == null ? null : getExtraInfo().regionExtraInfo;
    }

    public static Map<String, Object> buildRequestParams(double latitude, double longitude,
                                                         int openUserGuide, int firstIn, String aoiId,
                                                         String recommendPoiListStr,
                                                         String regionType, String clientExtraInfo,
                                                         int reserveType,
                                                         int businessType, double locationAccuracy) {
        Map<String, Object> param = new HashMap<>();
        // Both maps put ulat, ulng, lat, lng, locationAccuracy and scene with the same
        // coordinates, so the overlap only matters for scene: -1 from here is replaced by
        // SCENE_BUBBLE from the guide map, then by SCENE_DEFAULT below.
        param.putAll(buildLocationParams(latitude, longitude, reserveType, businessType, -1, locationAccuracy));
        param.putAll(buildGuideParams(latitude, longitude, openUserGuide, firstIn, aoiId, recommendPoiListStr, regionType, clientExtraInfo, locationAccuracy));
        // Must come after both putAll calls, or a merged map would overwrite it; the request
        // always ends up with scene 1.
        param.put("scene", SCENE_DEFAULT);
        // Only these three regionType values attach a location snapshot; for any other value,
        // including null, no locationParam key is added.
        if (TextUtils.equals(regionType, "a") || TextUtils.equals(regionType, "b") || TextUtils.equals(regionType, "i")) {
            // toLocationJson may return null for an invalid last location, and HashMap stores that
            // null under the key.
            param.put("locationParam", toLocationJson(LocationEngine.getSdk().getLastLocation()));
        }

        return param;
    }

    /**
     * The same coordinates go under both the user keys (ulat/ulng) and the query keys (lat/lng);
     * scene is whatever the caller passes.
     */
    public static Map<String, Object> buildLocationParams(double latitude, double longitude, int reserveType,
                                                          int businessType, int scene, double locationAccuracy) {
        Map<String, Object> param = new HashMap<>();
        param.put("ulat", latitude);
        param.put("ulng", longitude);
        param.put("lat", latitude);
        param.put("lng", longitude);
        param.put("reserveType", reserveType);
        param.put("businessType", businessType);
        param.put("scene", scene);
        param.put("locationAccuracy", locationAccuracy);

        return param;
    }

    /**
     * Like buildLocationParams without locationAccuracy, and with scene fixed to SCENE_SUBMIT.
     */
    public static Map<String, Object> buildSimpleParams(double latitude, double longitude,
                                                        int reserveType,
                                                        int businessType) {
        Map<String, Object> param = new HashMap<>();
        param.put("ulat", latitude);
        param.put("ulng", longitude);
        param.put("lat", latitude);
        param.put("lng", longitude);
        param.put("reserveType", reserveType);
        param.put("businessType", businessType);
        param.put("scene", SCENE_SUBMIT);

        return param;
    }

    public static Map<String, Object> buildGuideParams(double latitude, double longitude,
                                                       int openUserGuide, int firstIn, String aoiId,
                                                       String recommendPoiListStr,
                                                       String regionType,
                                                       String clientExtraInfo, double locationAccuracy) {
        Map<String, Object> param = new HashMap<>();
        param.put("ulat", latitude);
        param.put("ulng", longitude);
        param.put("openUserGuide", openUserGuide);
        param.put("firstIn", firstIn);
        param.put("aoiId", aoiId);
        // The recommended POI list string is sent under the subRegionId key, and regionType under
        // action.
        param.put("subRegionId", recommendPoiListStr);
        param.put("action", regionType);
        param.put("lat", latitude);
        param.put("lng", longitude);

        // Skipped when clientExtraInfo is null or empty, so the key is then absent rather than
        // empty.
        if (!TextUtils.isEmpty(clientExtraInfo)) {
            param.put("clientExtraInfo", clientExtraInfo);
        }

        param.put("scene", SCENE_BUBBLE);
        param.put("locationAccuracy", locationAccuracy);
        return param;
    }

    public static class LocationSnapshot {
        @SerializedName("generationTime")
        public long generationTime;
        @SerializedName("provider")
        public String provider;
        @SerializedName("speed")
        public double speed;
        @SerializedName("speedAccuracy")
        public double speedAccuracy;
        @SerializedName("altitude")
        public double altitude;
        @SerializedName("verticalAccuracy")
        public double verticalAccuracy;
        @SerializedName("direction")
        public double direction;
        @SerializedName("directionAccuracy")
        public double directionAccuracy;
        @SerializedName("floor")
        public int floor;
        @SerializedName("isMock")
        public boolean mock;
        @SerializedName("freshness")
        public double freshness;

    }

    /**
     * Returns null for a location that fails MapBoundsUtils.isValidLocation, so callers and
     * request maps must accept null.
     */
    public static String toLocationJson(QcsLocation location) {
        if (!MapBoundsUtils.isValidLocation(location)) {
            return null;
        }
        LocationSnapshot snapshot = new LocationSnapshot();
        snapshot.generationTime = location.getTime();
        snapshot.provider = location.getProvider();
        snapshot.speed = location.getSpeed();
        // The accuracy getters exist only from Android O on; earlier versions send 0 for each
        // accuracy field.
        snapshot.speedAccuracy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getSpeedAccuracyMetersPerSecond() : 0;
        snapshot.altitude = location.getAltitude();
        snapshot.verticalAccuracy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getVerticalAccuracyMeters() : 0;
        snapshot.direction = location.getBearing();
        snapshot.directionAccuracy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getBearingAccuracyDegrees() : 0;
        // Floor is not taken from the location; it is always sent as this fixed value.
        snapshot.floor = -999;
        snapshot.mock =  location.isFromMockProvider();
        // Age of the fix in milliseconds at snapshot time; a fix taken 1500 ms earlier gives 1500.
        snapshot.freshness = System.currentTimeMillis() - location.getTime();
        return GsonHelper.getGson().toJson(snapshot);
    }

    /**
     * Times the read under one indicator key; when Wi-Fi location info is disabled it returns an
     * empty string without calling the fingerprint API.
     */
    public static String getWifiFingerprint() {
        QcsIndicatorReporter.startTimer("qcs_get_wifiInfo_cost");
        String value = (LocateUtils.isWifiLocationInfoEnabled(ContextSingleton.getContext()))
                ? LocationUtils.getLocationFingerprint(0)
                : "";
        QcsIndicatorReporter.stopTimer("qcs_get_wifiInfo_cost");
        return value;
    }

    /**
     * The fingerprint is read when subscribed, on the subscribing thread. Any error, including the
     * 5 second timeout, is logged by onWifiTimeout and then replaced by a single empty string, so
     * subscribers never see onError.
     */
    public static Observable<String> fetchWifiFingerprint() {
        return Observable.just(LOCK)
                .map(o -> getWifiFingerprint())
                .timeout(5, TimeUnit.SECONDS)
                .doOnError(PoiLocationInfo::onWifiTimeout)
                .onErrorResumeNext(PoiLocationInfo::emptyWifiOnError);
    }

    public static void onWifiTimeout(Throwable throwable) {
        // Logs the throwable's message as extra data for any error passed in, not only timeouts.
        QcscLogUtil.logWithExtra("lbs", "wifi_info_timeout", "获取wifi信息超时", throwable.getMessage());
    }

    /**
     * Used as the error fallback; it emits one empty string and completes.
     */
    public static Observable emptyWifiOnError(Throwable throwable) {
        return Observable.just("");
    }


}
