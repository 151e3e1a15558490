/*
 * Adapts the platform location SDK to LocationController: create builds a fresh instance and calls
 * prepare, which takes one of two paths depending on a per-bizId gray switch. With the switch on,
 * a LocationEngine does the locating and forwards results through dispatchCallback. Otherwise
 * prepare turns the options into a LoadConfigImpl, gets a Loader from createLoader, and registers
 * a listener; the listener maps each MtLocation through notifyResult and toMsiLocation into an
 * MsiLocation. start and stop are synchronized and re-check the switch using bizId, which prepare
 * only sets on the gray path. The volatile callback is copied into a local before each use, so a
 * concurrent stop that clears it cannot break a delivery already under way.
 */
package com.meituan.msi.location;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.LocateManager;
import com.meituan.android.privacy.locate.LocateRequest;
import com.meituan.android.privacy.locate.lifecycle.LocateLifecycle;
import com.meituan.android.privacy.locate.lifecycle.LocateLifecycleOwner;
import com.meituan.android.singleton.LocatorHolder;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.api.location.MsiLocationLoaderCreator;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.provider.LocationOptions;
import com.meituan.msi.util.AuthUtil;
import com.meituan.msi.util.MsiConfigManager;
import com.sankuai.meituan.dev.customLocation.CustomLocationManager;

import java.util.List;

/**
 * 定位loader 的创建
 */
public class MSILocationLoader implements LocationController, MsiLocationLoaderCreator {

    public static final String LOG_TAG = "MTLocationLoader";
    public static final int MODE_NORMAL = 1;
    /**
     * The INDOOR_TYPE values are the integers read from the "indoortype" extra in fillExtras,
     * where each is mapped to a readable string.
     */
    public static final int INDOOR_TYPE_UNKNOWN = -1; // unknown
    public static final int MODE_DEFAULT = 0;
    public static final int INDOOR_TYPE_OUTDOOR = 0; // outdoor
    public static final int INDOOR_TYPE_INDOOR = 1; //indoor


    /**
     * Set by prepare on the non-gray path only. It stays null when createLoader fails and is
     * cleared again by stop; in both cases start reports STATUS_SERVER_ERROR instead of loading.
     */
    public Loader<MtLocation> locationLoader = null;
    /**
     * Written inside the synchronized start and stop but read without the lock by the loader
     * listener and the engine callback, hence volatile.
     */
    public volatile LocationCallback callback = null;

    /**
     * Recorded by start on the non-gray path; toMsiLocation uses it to convert coordinates when
     * the request comes from the location API.
     */
    public String coordType;
    public String bizId;
    /**
     * 灰度后的逻辑
     */
    public LocationEngine singleLocator;

    @NonNull
    @Override
    public LocationController create(@NonNull Activity activity, @NonNull LocationOptions locationOptions) {
        MSILocationLoader controller = new MSILocationLoader();
        controller.prepare(activity, locationOptions);
        return controller;
    }

    @Override
    public synchronized void stop() {
        if (MsiConfigManager.isLocationGrayEnabled(bizId)) {
            if (null != singleLocator) {
                singleLocator.stopLocation();
            }
            return;
        }
        this.callback = null;
        if (null != locationLoader) {
            locationLoader.stopLoading();
            locationLoader = null;
        }
        // Read into a local so the null check and the call act on the same holder.
        LifecycleHolder l = lifecycleHolder;
        if (l != null) {
            LocateLifecycle lifecycle = l.lifecycle;
            if (lifecycle != null) {
                lifecycle.onDestroy();
            }
        }
    }

    @Override
    public synchronized void start(LocationCallback callback, String coordType) {
        this.callback = callback;
        if (MsiConfigManager.isLocationGrayEnabled(bizId)) {
            if (null != singleLocator) {
                singleLocator.startLocation(coordType);
            }
            return;
        }
        this.coordType = coordType;
        if (locationLoader == null) {
            MsiLogger.log("locationLoader is null");
            if (callback != null) {
                callback.onResult(LocationController.STATUS_SERVER_ERROR, null, "locationLoader is null");
            }
            return;
        }
        // loader 启动
        if (!locationLoader.isStarted()) {
            locationLoader.startLoading();
        }
    }

    /**
     * Copies address, detail type, AOIs, POIs, open-city and mall data from the SDK result; a null
     * result only logs and leaves loc untouched.
     */
    public final void fillAddress(MsiLocation loc, MtLocation geoInfo) {
        if (geoInfo == null) {
            MsiLogger.log("geo info is null");
            return;
        }
        LocationInfoHelper.fillAddress(geoInfo, loc);
        loc.addressDetailType = LocationInfoHelper.getDetailTypeName(geoInfo);
        loc.aoiInfo = LocationInfoHelper.getAois(geoInfo);
        List<MsiLocation.PoiInfo> poiInfoList = LocationInfoHelper.getPois(geoInfo);
        // poiIds is built from the same list that is then stored in poiInfoList, so the two always
        // agree.
        loc.poiIds = LocationInfoHelper.joinPoiIds(poiInfoList);
        loc.poiInfoList = poiInfoList;
        loc.openCityInfo = LocationInfoHelper.getOpenCity(geoInfo);
        loc.mallInfo = LocationInfoHelper.getMall(geoInfo);
    }

    /**
     * Copies the timestamp and the values held in the result's extras Bundle; without a result or
     * extras nothing is set.
     */
    public final void fillExtras(MsiLocation loc, MtLocation geoInfo) {
        if (geoInfo == null || geoInfo.getExtras() == null) {
            MsiLogger.log("geo info is null");
            return;
        }
        Bundle extras = geoInfo.getExtras();
        if (extras == null) {
            return;
        }
        loc.timestamp = geoInfo.getTime();

        // Missing "fromWhere" and "from" keys become "unknown" rather than null.
        loc.fromWhere = extras.getString("fromWhere", "unknown");

        loc.from = extras.getString("from", "unknown");
        // Bundle.getDouble yields 0.0 when "indoorscore" is absent.
        loc.indoorScore = extras.getDouble("indoorscore");
        loc.wifiInfo = extras.getParcelableArrayList("wifiInfo");
        // The default of -1 maps a missing key to "unknown"; any integer other than -1, 0 or 1
        // leaves indoorType unchanged.
        int indoorType = extras.getInt("indoortype", INDOOR_TYPE_UNKNOWN);
        switch (indoorType) {
            case INDOOR_TYPE_OUTDOOR:
                loc.indoorType = "outdoor";
                break;
            case INDOOR_TYPE_INDOOR:
                loc.indoorType = "indoor";
                break;
            case INDOOR_TYPE_UNKNOWN:
                loc.indoorType = "unknown";
                break;
        }
    }


    public MSILocationLoader() {

    }


    @Nullable
    public LifecycleHolder lifecycleHolder;

    @Nullable
    public final Loader<MtLocation> createLoader(@NonNull Activity activity, @NonNull LocationOptions locationOptions, @NonNull LoadConfigImpl loadConfig) {
        Loader<MtLocation> loader = null;
        LocateRequest request;
        switch (locationOptions.type) {
            case normal:
                request = LocateRequest.create(activity, locationOptions.token, LocatorHolder.getLocator());
                if (request != null) {
                    loader = request.load(activity, LocationLoaderFactory.LoadStrategy.normal, loadConfig);
                } else {
                    MsiLogger.log("MTLocationLoader normal MtLocationLoaderWrapper is null");
                }
                MsiLogger.log("Create LocationLoader Type：normal");
                break;
            case timer:
                request = LocateRequest.create(activity, locationOptions.token, LocatorHolder.getLocator());
                if (request != null) {
                    loader = request.load(activity, LocationLoaderFactory.LoadStrategy.timer, loadConfig);
                }
                MsiLogger.log("Create LocationLoader Type: timer");
                break;
            case instant_forground:
                request = LocateRequest.create(activity, locationOptions.token, LocatorHolder.getLocator());
                if (request != null) {
                    loader = request.load(activity, LocationLoaderFactory.LoadStrategy.timer, loadConfig);
                } else {
                    MsiLogger.log("MTLocationLoader instant_forground MtLocationLoaderWrapper is null");
                }
                break;
            case instant_background:
                // The background type binds to this holder instead of the activity and keeps it in
                // lifecycleHolder, so stop can later call onDestroy on the lifecycle the SDK hands
                // back.
                lifecycleHolder = new LifecycleHolder();
                request = LocateRequest.bindLifecycle(lifecycleHolder, locationOptions.token, LocatorHolder.getLocator());
                loader = request.load(activity, LocationLoaderFactory.LoadStrategy.timer, loadConfig);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + locationOptions.type);
        }
        return loader;
    }

    @NonNull
    public final MsiLocation toMsiLocation(@NonNull MtLocation geoInfo, LocationOptions options) {
        LocationOptions.SourceType sourceType = options.sourceType;
        MsiLocation iLocation = new MsiLocation();
        if (sourceType == LocationOptions.SourceType.location_api) {
            // As indexed here, the returned array holds longitude at 0 and latitude at 1.
            double[] coordinate = LocationInfoHelper.convertCoordinates(coordType, geoInfo);
            iLocation.latitude = coordinate[1];
            iLocation.longitude = coordinate[0];
        } else {
            iLocation.latitude = geoInfo.getLatitude();
            iLocation.longitude = geoInfo.getLongitude();
        }
        iLocation.bearing = geoInfo.getBearing();
        iLocation.speed = geoInfo.getSpeed();
        iLocation.accuracy = geoInfo.getAccuracy();
        iLocation.altitude = geoInfo.getAltitude();
        // getVerticalAccuracyMeters exists from API level 26; older devices report 0.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            iLocation.verticalAccuracy = geoInfo.getVerticalAccuracyMeters();
        } else {
            iLocation.verticalAccuracy = 0.0f;
        }
        iLocation.type = 0;
        iLocation.source = LocationInfoHelper.getProvider(geoInfo);
        iLocation.locationTime = LocationInfoHelper.getGotTimestamp(geoInfo);
        iLocation.time = LocationInfoHelper.getMtTimestamp(geoInfo);
        iLocation.adcode = LocationInfoHelper.getAdcode(geoInfo);
        iLocation.floor = LocationInfoHelper.getFloor(geoInfo);
        iLocation.businessId = options.businessId;
        // An SDK status of 0 means success and is reported as 200, while any other code passes
        // through unchanged, e.g. 0 becomes 200 and 7 stays 7.
        iLocation.statusCode = geoInfo.getStatusCode() == 0 ? 200 : geoInfo.getStatusCode();
        iLocation.token = options.token;

        // The address block also carries the POI data, so it is filled when either addresses or
        // POIs are requested.
        if (options.needAddress() || options.needPoiInfo()) {
            fillAddress(iLocation, geoInfo);
        }

        if (options.needExtras()) {
            fillExtras(iLocation, geoInfo);
        }

        return iLocation;
    }

    /**
     * Used by the gray-path engine, whose results are already MsiLocation objects, so no
     * conversion happens here.
     */
    public final void dispatchCallback(int resultCode, MsiLocation location, String errorMessage) {
        if (callback != null) {
            callback.onResult(resultCode, location, errorMessage);
        } else {
            MsiLogger.log("location callback is null");
        }
    }

    /**
     * Receives the LocateLifecycle from the SDK for background requests so the controller can end
     * it in stop.
     */
    public static class LifecycleHolder implements LocateLifecycleOwner {

        public LocateLifecycle lifecycle;

        @Override
        public void setLifecycle(@NonNull LocateLifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }
    }


    /**
     * 异步回调的部分
     */
    public void prepare(@NonNull final Activity activity, @NonNull final LocationOptions locationOptions) {
        if (MsiConfigManager.isLocationGrayEnabled(locationOptions.bizId)) {
            bizId = locationOptions.bizId;
            singleLocator = new LocationEngine(locationOptions, new LocationCallback2() {
                @Override
                public void onResult(int resultCode, @Nullable MsiLocation location, @Nullable String errorMessage) {
                    dispatchCallback(resultCode, location, errorMessage);
                }
            });
        } else {
            LoadConfigImpl loadConfig = new LoadConfigImpl();
            // Every config value is passed as a string; numeric options go through
            // Integer.toString and flags become "TRUE" or "FALSE".
            loadConfig.set("locationTimeout", Integer.toString(locationOptions.getLocationTimeout()));
            loadConfig.set("isGearsResultNeedBearingForce", "TRUE");
            loadConfig.set("IsGearsResultNeedBearingWhenGpsLost", "TRUE");
            loadConfig.set("deliverInterval", Integer.toString(locationOptions.getDeliverInterval()));
            loadConfig.set("cacheValidTime", Integer.toString(locationOptions.getCacheValidTime()));
            loadConfig.set("gpsMinDataTakeEffect", locationOptions.isGpsMinDataTakeEffect() ? "TRUE" : "FALSE");
            loadConfig.set("gpsMinTime", Integer.toString(locationOptions.getGpsMinTime()));
            loadConfig.set("gpsMinDistance", Integer.toString(locationOptions.getGpsMinDistance()));
            // A null business ID is sent as an empty string.
            loadConfig.set("business_id", locationOptions.businessId == null ? "" : locationOptions.businessId);
            loadConfig.set("location_mode", locationOptions.getLocationMode());
            loadConfig.set("gpsFixFirstWait", Integer.toString(locationOptions.getGpsFixFirstWait()));
            locationLoader = createLoader(activity, locationOptions, loadConfig);
            if (locationLoader == null) {
                // 生成Loader失败的话，直接返回
                MsiLogger.log("MTLocationLoader locationLoader is null, token:" + locationOptions.token);
                return;
            }

            // The process ID serves as the listener ID for the completion listener.
            locationLoader.registerListener(android.os.Process.myPid(), new Loader.OnLoadCompleteListener<MtLocation>() {
                @Override
                public void onLoadComplete(Loader<MtLocation> loader, MtLocation geoInfo) {
                    // A null result is reported as STATUS_SERVER_ERROR with a fixed message.
                    if (geoInfo == null) {
                        notifyResult(LocationController.STATUS_SERVER_ERROR, null, "location info not found", locationOptions);
                        return;
                    }

                    if (geoInfo.getStatusCode() == 0) {

                        // With debug config and a custom location enabled, the result is replaced
                        // by the location LocateManager holds for this token, still reported as
                        // success.
                        if (MsiConfigManager.getConfig().debug && CustomLocationManager.isEnabled()) {
                            MtLocation tempLoc = new MtLocation(LocateManager.getInstance().getLocation(locationOptions.token));
                            notifyResult(LocationController.STATUS_SUCCESS, tempLoc, null, locationOptions);
                        } else {
                            //定位成功
                            notifyResult(LocationController.STATUS_SUCCESS, geoInfo, null, locationOptions);
                        }
                    } else {
                        // The message stays empty unless the token lacks authorization.
                        // notifyResult then swaps an empty message for the status name.
                        String errorMessage = "";
                        if (!AuthUtil.isAuthorized(MsiEnvironment.getContext(), locationOptions.token)) {
                            errorMessage = "auth denied";
                        }
                        notifyResult(geoInfo.getStatusCode(), null, errorMessage, locationOptions);
                    }
                }
            });
        }
    }

    /**
     * Fills an empty errorMessage with the name of a known status code; success and unknown codes
     * keep it empty. For example, STATUS_NETWORK_ERROR with "" becomes "STATUS_NETWORK_ERROR",
     * while "auth denied" is kept as given.
     */
    public void notifyResult(int resultCode, @Nullable MtLocation geoInfo, String errorMessage, LocationOptions options) {
        if (TextUtils.isEmpty(errorMessage)) {
            switch (resultCode) {
                case LocationController.STATUS_SUCCESS:
                    break;
                case LocationController.STATUS_SINGLE_WIFI_WITHOUT_CELL:
                    errorMessage = "STATUS_SINGLE_WIFI_WITHOUT_CELL";
                    break;
                case LocationController.STATUS_INVALID_PARAMETERS:
                    errorMessage = "STATUS_INVALID_PARAMETERS";
                    break;
                case LocationController.STATUS_NETWORK_ERROR:
                    errorMessage = "STATUS_NETWORK_ERROR";
                    break;
                case LocationController.STATUS_JSON_ERROR:
                    errorMessage = "STATUS_JSON_ERROR";
                    break;
                case LocationController.STATUS_SERVER_ERROR:
                    errorMessage = "STATUS_SERVER_ERROR";
                    break;
                case LocationController.STATUS_AUTH_FAILED:
                    errorMessage = "STATUS_AUTH_FAILED";
                    break;
                case LocationController.STATUS_CLIENT_EXCEPTION:
                    errorMessage = "STATUS_CLIENT_EXCEPTION";
                    break;
                case LocationController.STATUS_INIT_FAILED:
                    errorMessage = "STATUS_INIT_FAILED";
                    break;
                case LocationController.STATUS_PERMISSIONS_ERROR:
                    errorMessage = "STATUS_PERMISSONS_ERROR";
                    break;
                case LocationController.STATUS_HTTP_HIJACK_RESPONSE:
                    errorMessage = "STATUS_HTTP_HIJACK_RESPONSE";
                    break;
                default:
                    break;
            }
        }

        // Copied once so a concurrent stop nulling the field cannot take effect between the check
        // and the call.
        LocationCallback cb = callback;
        if (cb != null) {
            // Only a non-null result is converted; failures reach the callback with a null
            // location.
            if (geoInfo != null) {
                cb.onResult(resultCode, toMsiLocation(geoInfo, options), errorMessage);
            } else {
                cb.onResult(resultCode, null, errorMessage);
            }

        } else {
            MsiLogger.log("MTLocationLoader iLocation is null");
        }
    }

}
