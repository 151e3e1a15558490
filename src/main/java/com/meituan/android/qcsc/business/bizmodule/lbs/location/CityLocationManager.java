/*
 * Keeps a per-process record of the last reported location and the current city id, and refreshes
 * that id from a city-info request. updateLocation measures how far a new fix is from the stored
 * one and calls reportLocation for the first fix or for a move beyond 20. reportLocation stores
 * the fix and gets an Observable of city ids from fetchCityInfo. That Observable is built on the
 * network API and the io scheduler, and the result is written into cityId on the main thread.
 * registerCallback ties refreshCityInfo to the app coming to the foreground.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.android.qcsc.basesdk.app.LifecycleCallback;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.model.location.CityInfo;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.network.api.ILocationService;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("unused")
public class CityLocationManager {
    /**
     * Id that getCityId returns from the located city in preference to the stored cityId field.
     */
    public static final String DEFAULT_CITY_ID = "1000000001";
    /**
     * Static, so every instance shares it; registerCallback sets it so that later calls return
     * early instead of adding another lifecycle callback.
     */
    public volatile static boolean callbackRegistered;
    /**
     * Set by reportLocation whenever it receives a non-null fix, and read by updateLocation as the
     * reference point for the distance check.
     */
    public QcsLocation lastLocation;
    /**
     * Starts empty and is written by setCityId and by successful city-info responses in
     * reportLocation.
     */
    public String cityId;
    /**
     * The JVM initializes this holder class lazily and once, on the first getInstance call, which
     * is when the shared instance is created.
     */
    public static class InstanceHolder {
        public static final CityLocationManager instance = new CityLocationManager();

        public static CityLocationManager getInstance() {
            return instance;
        }
    }

    public CityLocationManager() {
        cityId = "";
    }

    public static CityLocationManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Reads the stored fix from the singleton, not from this object. Example: with no stored fix
     * the distance stays 0 and the null check alone triggers a report; a stored fix 25 away
     * triggers one, while one 15 away does not (units as haversineDistance returns them).
     */
    public void updateLocation(QcsLocation location) {
        double distance = 0;
        MtLocation lastLocation = getInstance().getLastLocation2();
        if (null != lastLocation) {
            distance = MapBoundsUtils.haversineDistance(lastLocation.getLatitude(), lastLocation.getLongitude(), location.getLatitude(), location.getLongitude());
        }
        /*
         * 如果上次定位结果为空
         * 或者当前定位结果与上次定位结果的距离差 > 20
         * 则进行位置上报
         */
        if (null == lastLocation || distance > 20) {
            getInstance().reportLocation(location);
        }
    }

    /**
     * Used as a map step: a null CityInfo2 falls back to getCityId, so the stream still emits an
     * id.
     */
    private String resolveCityId(CityInfo2 cityInfo2) {
        if (null != cityInfo2) {
            return cityInfo2.cityId;
        } else {
            return getCityId();
        }
    }

    /**
     * Same fallback as resolveCityId, for the CityInfo type returned by the city-info request.
     */
    private String resolveCityInfoId(CityInfo cityInfo) {
        if (null != cityInfo) {
            return cityInfo.cityId;
        } else {
            return getCityId();
        }
    }

    /**
     * 定位城市 id
     *
     * @return 定位城市 id
     */
    public Observable<String> observeCityName() {
        // Maps each city the holder emits to its id, using getCityId whenever the emitted city is
        // null.
        return CityHolder.getInstance().getLocationCityObservable()
            .map(this::resolveCityId);
    }

    /**
     * 以当前位置城市
     *
     * @return 城市信息
     */
    public @Nullable Observable<String> fetchCityInfoForLastLocation() {
        return fetchCityInfo(null);
    }

    /**
     * Returns null instead of an Observable when the fix is unreliable or either coordinate is
     * exactly 0, so callers must check. A null argument means the SDK's last fix is used. The
     * request also sends the user position JSON and subscribes on the io scheduler, leaving
     * observeOn to the caller.
     */
    public @Nullable Observable<String> fetchCityInfo(@Nullable QcsLocation location) {
        if (null == location) {
            location = LocationEngine.getSdk().getLastLocation();
        }
        // 无效定位，不请求城市信息
        if (!location.isReliable() || location.getLatitude() == 0 || location.getLongitude() == 0) {
            return null;
        }

        return ApiManager.getInstance().getApi(ILocationService.class)
            .getCityInfo(location.getLatitude(), location.getLongitude(), ComUserPosition.getInstance().getPositionJson().toString())
            .map(this::resolveCityInfoId)
            .subscribeOn(Schedulers.io());
    }

    /**
     * 获取当前城市 id
     *
     * @return 城市 id
     */
    public String getCityId() {
        // Example: if the located city's id equals DEFAULT_CITY_ID, that value wins; any other
        // located id, or no located city, returns the stored cityId, which may be empty.
        CityInfo2 cityInfo2 = CityHolder.getInstance().getLocationCity();
        if (null != cityInfo2) {
            String cityIdDynamic = cityInfo2.cityId;
            if (DEFAULT_CITY_ID.equals(cityIdDynamic)) {
                return cityIdDynamic;
            }
        }
        return cityId;
    }

    /**
     * 为城市更新安装回调
     */
    public void registerCallback() {
        if (callbackRegistered) {
            return;
        }

        callbackRegistered = true;
        // The callback runs refreshCityInfo each time the app comes to the foreground;
        // onBackground does nothing.
        AppLifecycleHolder.getListener()
            .addLifecycleCallback(new LifecycleCallback() {
                @Override
                public void onForeground() {
                    refreshCityInfo();
                }

                @Override
                public void onBackground() {
                }
            });
    }

    /**
     * Compares against getCityId, which may return DEFAULT_CITY_ID from the located city rather
     * than the field, so a new id equal to that value leaves the field unchanged.
     */
    public void setCityId(String newCityId) {
        String oldCityId = getCityId();

        if (!TextUtils.equals(oldCityId, newCityId)) {
            cityId = newCityId;
        }
    }

    public QcsLocation getLastLocation2() {
        return lastLocation;
    }

    public void setLastLocation(QcsLocation lastLocation) {
        this.lastLocation = lastLocation;
    }

    /**
     * Passing null makes fetchCityInfo use the SDK's last fix and leaves lastLocation as it is.
     */
    public void refreshCityInfo() {
        reportLocation(null);
    }

    /**
     * A null Observable from fetchCityInfo means the fix was unusable, and nothing is requested.
     * The subscription is not kept, so nothing here can cancel the request.
     */
    public void reportLocation(QcsLocation location) {
        if (null != location) {
            getInstance().setLastLocation(location);
        }

        Observable<String> obCityInfo2 = fetchCityInfo(location);
        if (null != obCityInfo2) {
            obCityInfo2
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Writes the field directly, bypassing setCityId's comparison with
                        // getCityId.
                        if (!TextUtils.equals(CityLocationManager.this.cityId, result)) {
                            CityLocationManager.this.cityId = result;
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException error) {
                    }
                });
        }
    }
}
