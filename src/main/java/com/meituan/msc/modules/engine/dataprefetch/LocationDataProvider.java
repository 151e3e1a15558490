/*
 * Answers data-prefetch requests for location coordinates by key name. Plain keys return degrees
 * as a Double, and keys with the integer_ prefix return the same value times one million as a
 * Long. The actual position comes from a blocking one-shot request and the last known position
 * from FileUtils.getCurrentLocation. Both are kept in fields guarded by volatile loaded flags, so
 * once a source has been queried it is not queried again. Cache-first keys use the last known
 * position until it is older than a validity time, then fall back to the actual one. Selected-city
 * keys read the city controller. Any key needing the actual position can block the caller for up
 * to 15 or 30 seconds.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.utils.FileUtils;
import com.meituan.msc.common.utils.TraceUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchProvider;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;
import com.meituan.msc.modules.api.map.ILocationLoader;
import com.meituan.msc.modules.api.map.MapLocationCallback;
import com.meituan.msc.modules.api.map.MapLocationListener;
import com.meituan.msc.modules.container.ContainerHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.provider.LocationOptions;
import com.sankuai.meituan.location.api.MTLocation;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LocationDataProvider extends PrefetchProvider {

    /**
     * Prepended to any key in LOCATION_KEYS to ask for the value scaled to a whole number of
     * millionths instead of a Double.
     */
    public static final String INTEGER_PREFIX = "integer_";

    public static final String LOCATION_LONGITUDE = "location.longitude";
    public static final String LOCATION_LATITUDE = "location.latitude";

    public static final String ACTUAL_LOCATION_LONGITUDE = "actual_location.longitude";
    public static final String ACTUAL_LOCATION_LATITUDE = "actual_location.latitude";

    public static final String LAST_LOCATION_LONGITUDE = "last_location.longitude";
    public static final String LAST_LOCATION_LATITUDE = "last_location.latitude";

    public static final String CACHE_FIRST_LOCATION_LONGITUDE = "cache_first_location.longitude";
    public static final String CACHE_FIRST_LOCATION_LATITUDE = "cache_first_location.latitude";

    public static final String SELECTED_CITY_LONGITUDE = "selected_city.longitude";
    public static final String SELECTED_CITY_LATITUDE = "selected_city.latitude";

    /**
     * canPrefetch accepts each of these keys both bare and with INTEGER_PREFIX. The two
     * cache-first keys are answered by prefetchWithConfig, because they need the per-URL config.
     */
    public static String[] LOCATION_KEYS = new String[]{
            LOCATION_LONGITUDE,
            LOCATION_LATITUDE,
            ACTUAL_LOCATION_LONGITUDE,
            ACTUAL_LOCATION_LATITUDE,
            LAST_LOCATION_LONGITUDE,
            LAST_LOCATION_LATITUDE,
            CACHE_FIRST_LOCATION_LONGITUDE,
            CACHE_FIRST_LOCATION_LATITUDE,
            SELECTED_CITY_LONGITUDE,
            SELECTED_CITY_LATITUDE,
    };

    /**
     * Never null after construction: a default LocationConfig replaces a null argument.
     */
    private DataPrefetchConfig.LocationConfig locationConfig;

    /**
     * Set only after a request finishes or its wait ends. Later calls then reuse the stored
     * result, even a null one, without asking again.
     */
    private volatile boolean lastLocationLoaded = false;
    private volatile boolean actualLocationLoaded = false;
    /**
     * Written from the location callbacks and read by the thread waiting on the latch, after await
     * returns.
     */
    private MsiLocation lastLocation;
    private MsiLocation actualLocation;
    private AppEngine engine;

    public LocationDataProvider(DataPrefetchConfig.LocationConfig locationConfig, AppEngine engine) {
        this.locationConfig = new DataPrefetchConfig.LocationConfig();
        if (locationConfig != null) {
            this.locationConfig = locationConfig;
        }
        this.engine = engine;
    }

    @Override
    public Object prefetch(String name) {
        // For example, "integer_location.latitude" goes to getIntegerValue, which strips the
        // prefix and calls back into this method.
        if (name != null && name.startsWith(INTEGER_PREFIX)) { // 如果前缀加上integer_，则返回整数
            return getIntegerValue(name);
        }
        if (TextUtils.equals(name, LOCATION_LONGITUDE)) {
            return getLongitude();
        } else if (TextUtils.equals(name, LOCATION_LATITUDE)) {
            return getLatitude();
        } else if (TextUtils.equals(name, ACTUAL_LOCATION_LONGITUDE)) {
            return getActualLongitude();
        } else if (TextUtils.equals(name, ACTUAL_LOCATION_LATITUDE)) {
            return getActualLatitude();
        } else if (TextUtils.equals(name, LAST_LOCATION_LONGITUDE)) {
            return getLastLongitude();
        } else if (TextUtils.equals(name, LAST_LOCATION_LATITUDE)) {
            return getLastLatitude();
        } else if (TextUtils.equals(name, SELECTED_CITY_LONGITUDE)) {
            return getSelectedCityLongitude();
        } else if (TextUtils.equals(name, SELECTED_CITY_LATITUDE)) {
            return getSelectedCityLatitude();
        }
        return null;
    }

    @Override
    public Object prefetchWithConfig(String name, PrefetchURLConfig urlConfig) {
        // Only the cache-first keys are handled here; every other name returns null.
        if (TextUtils.equals(name, CACHE_FIRST_LOCATION_LONGITUDE)) {
            return getCacheLongitude(urlConfig);
        } else if (TextUtils.equals(name, CACHE_FIRST_LOCATION_LATITUDE)) {
            return getCacheLatitude(urlConfig);
        }
        return null;
    }

    @Override
    public boolean canPrefetch(String name) {
        for (String keys : LOCATION_KEYS) {
            if (TextUtils.equals(keys, name) || TextUtils.equals(INTEGER_PREFIX + keys, name)) {
                return true;
            }
        }
        return false;
    }

    private void requestLocation() {
        // Returns at once after the first completed attempt, whether or not it produced a
        // position.
        if (actualLocationLoaded) {
            return;
        }
        String mapType = locationConfig.type;
        if (TextUtils.isEmpty(mapType)) {
            // With no type configured, coordinates are requested in wgs84.
            mapType = "wgs84";
        }
        // Returns without setting actualLocationLoaded, so a later call checks permission again
        // and may still request.
        if (!FileUtils.hasLocatePermission(MSCEnvHelper.getContext(), locationConfig.sceneToken)) {
            ReporterLogger.w("MSCDynamicDataPrefetch", "auth denied before request location");
            return;
        }
        // The map path waits at most 15 seconds. A failure only releases the latch, so
        // actualLocation stays as it was.
        if (engine.useMapLocation) {
            final CountDownLatch latch = new CountDownLatch(1);
            FileUtils.requestLocation(locationConfig.sceneToken, mapType, new WeakReference<>(new MapLocationListener() {
                @Override
                public void onLocation(MsiLocation map) {
                    actualLocation = map;
                    latch.countDown();
                }

                @Override
                public void onLocationFailed(MTLocation.LocationStatus status) {
                    latch.countDown();
                }
            }));
            try {
                // The boolean result of await is ignored, so an expired wait is treated like a
                // finished one and the loaded flag is still set below.
                latch.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                ReporterLogger.w("MSCDynamicDataPrefetch", "getLocation timeout");
                TraceUtils.endTrace("DataPrefetchGetActualLocation");
            }
            actualLocationLoaded = true;
            return;
        }
        LocationOptions options = new LocationOptions();
        options.token = locationConfig.sceneToken;
        options.type = LocationOptions.LoaderType.normal;
        // Copied to a local and null-checked before the loader is built, since the loader needs
        // the engine-backed activity and options.
        AppEngine engine = this.engine;
        if (engine == null) {
            return;
        }
        // The loader is created against the most recently resumed activity, which may be null if
        // none is held.
        Activity activity = ContainerHelper.activityHolder.getLastResumeActivity();
        ILocationLoader locationLoader = MSCEnvHelper.getILocationLoaderProvider().create(activity, options);
        if (locationLoader == null) {
            ReporterLogger.w("MSCDynamicDataPrefetch", "location failed, locationLoader is null");
            return;
        }
        TraceUtils.beginTrace("DataPrefetchGetActualLocation");
        final CountDownLatch latch = new CountDownLatch(1);
        ReporterLogger.w("MSCDynamicDataPrefetch", "startLocation type: " + mapType + " sceneToken: " + options.token);
        locationLoader.startLocation(new MapLocationCallback() {
            @Override
            public void onLocationResult(int status, MsiLocation location, String msg) {
                // Location stops after the first result, so this callback is expected to run once
                // per request.
                TraceUtils.endTrace("DataPrefetchGetActualLocation");
                locationLoader.stopLocation();
                // A success status with a null location counts down without setting actualLocation.
                if (status == 0) {
                    if (location == null) {
                        latch.countDown();
                        return;
                    }
                    actualLocation = location;
                } else {
                    // On failure, the logged message is replaced when permission is no longer
                    // granted, telling a revoked permission apart from other errors.
                    msg = (FileUtils.hasLocatePermission(MSCEnvHelper.getContext(), locationConfig.sceneToken))
                            ? msg
                            : "auth denied after request location";
                    ReporterLogger.w("MSCDynamicDataPrefetch", msg);
                }
                latch.countDown();
            }
        }, mapType);
        try {
            // The loader path waits up to 30 seconds, twice the map path's limit.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            ReporterLogger.w("MSCDynamicDataPrefetch", "getLocation timeout");
            TraceUtils.endTrace("DataPrefetchGetActualLocation");
        }
        actualLocationLoaded = true;
    }

    private Double getActualLatitude() {
        requestLocation();
        if (actualLocation != null) {
            return actualLocation.latitude;
        } else {
            return null;
        }
    }

    private Double getActualLongitude() {
        requestLocation();
        if (actualLocation != null) {
            return actualLocation.longitude;
        } else {
            return null;
        }
    }

    private Long getIntegerValue(@NonNull String name) {
        // The prefix is removed and the bare key resolved through prefetch. For example, a
        // latitude of 39.9 gives 39900000, and 116.3974123 gives 116397412.3, which the long cast
        // truncates to 116397412.
        Double data = (Double) prefetch(name.replace(INTEGER_PREFIX, ""));
        if (data == null) {
            return null;
        }
        // The cast truncates toward zero, so a latitude of -33.5000004 becomes -33500000.
        return (long) (data * 1000000);
    }

    private void loadLastLocation() {
        // Read only once per provider; a null result still sets the flag, so lastLocation stays
        // null for later calls.
        if (lastLocationLoaded) {
            return;
        }
        TraceUtils.beginTrace("DataPrefetchGetLastLocation");
        // A null result leaves any earlier lastLocation in place rather than clearing it.
        MsiLocation location = FileUtils.getCurrentLocation(locationConfig.sceneToken, locationConfig.type);
        if (location != null) {
            lastLocation = location;
        }
        lastLocationLoaded = true;
        TraceUtils.endTrace("DataPrefetchGetLastLocation");
    }

    private Double getLastLatitude() {
        loadLastLocation();
        if (lastLocation != null) {
            return lastLocation.latitude;
        } else {
            return null;
        }
    }

    private Double getLastLongitude() {
        loadLastLocation();
        if (lastLocation != null) {
            return lastLocation.longitude;
        } else {
            return null;
        }
    }

    /**
     * Prefers a fresh position and falls back to the last known one only when the request gave
     * nothing.
     */
    private Double getLatitude() {
        requestLocation();
        if (actualLocation == null) {
            loadLastLocation();
            if (lastLocation != null) {
                return lastLocation.latitude;
            }
            return null;
        }
        return actualLocation.latitude;
    }

    private Double getCacheLatitude(PrefetchURLConfig urlConfig) {
        // Reads the last known position fresh on each call instead of using the lastLocation
        // field, so each key checks its own age.
        MsiLocation lastLocation = FileUtils.getCurrentLocation(locationConfig.sceneToken, locationConfig.type);
        if (lastLocation == null) {
            return getActualLatitude();
        }
        // The validity time comes first from the URL config, then from the provider config, and
        // otherwise is -1, meaning the cached fix never expires.
        Long cacheLocationValidTime = urlConfig.cacheLocationValidTime;
        if (cacheLocationValidTime == null) {
            cacheLocationValidTime = locationConfig.cacheLocationValidTime;
        }
        if (cacheLocationValidTime == null) {
            // With a validity of 60000 and a fix taken 90000 ms ago, 90000 >= 60000, so the actual
            // position is requested; at 30000 ms the cached latitude is returned.
            cacheLocationValidTime = -1L;
        }
        // -1 表示缓存位置永不过期
        if (System.currentTimeMillis() - lastLocation.time >= cacheLocationValidTime &&
                cacheLocationValidTime != -1) {
            return getActualLatitude();
        }
        return lastLocation.latitude;
    }

    /**
     * Mirrors getLatitude: actual position first, then the last known one.
     */
    private Double getLongitude() {
        requestLocation();
        if (actualLocation == null) {
            loadLastLocation();
            if (lastLocation != null) {
                return lastLocation.longitude;
            }
            return null;
        }
        return actualLocation.longitude;
    }

    private Double getCacheLongitude(PrefetchURLConfig urlConfig) {
        // Mirrors getCacheLatitude, with the same order of validity sources and the same -1 rule.
        MsiLocation lastLocation = FileUtils.getCurrentLocation(locationConfig.sceneToken, locationConfig.type);
        if (lastLocation == null) {
            return getActualLongitude();
        }
        Long cacheLocationValidTime = urlConfig.cacheLocationValidTime;
        if (cacheLocationValidTime == null) {
            cacheLocationValidTime = locationConfig.cacheLocationValidTime;
        }
        if (cacheLocationValidTime == null) {
            cacheLocationValidTime = -1L;
        }
        // -1 表示缓存位置永不过期
        if (System.currentTimeMillis() - lastLocation.time >= cacheLocationValidTime
                && cacheLocationValidTime != -1) {
            return getActualLongitude();
        }
        return lastLocation.longitude;
    }

    private Double getSelectedCityLatitude() {
        // Comes straight from the city controller with no stored state, so each call reflects the
        // current selection.
        return MSCEnvHelper.getCityController().getLatitude();
    }

    private Double getSelectedCityLongitude() {
        return MSCEnvHelper.getCityController().getLongitude();
    }
}
