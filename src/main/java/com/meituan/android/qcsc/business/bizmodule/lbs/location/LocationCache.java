/*
 * Caches the last city info fetched from the network in static state and answers city-id and
 * current-city queries from it and from the holder's located city. refreshCityInfo takes the SDK's
 * last fix and skips unusable ones. It requests city info on the io scheduler and stores a
 * non-null result through updateCityInfo on the main thread. registerCallback makes app
 * foregrounding trigger that refresh. getCurrentCity is the only instance method, reached through
 * INSTANCE.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.android.qcsc.basesdk.app.LifecycleCallback;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.CityInfo;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.network.api.ILocationService;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings("unused")
public class LocationCache {
    public static final String DEFAULT_CITY_ID = "1000000001";
    public volatile static boolean callbackRegistered;
    /**
     * Shared static state written by updateCityInfo and setCityInfo and read by getCityId and
     * getCurrentCity; it is null until one of the writers runs.
     */
    public static CityInfo cityInfo;

    /**
     * 获取当前城市 id
     *
     * @return 城市 id
     */
    public static String getCityId() {
        // Order of precedence: a located id equal to DEFAULT_CITY_ID, then the cached cityInfo's
        // id, then an empty string.
        CityInfo2 cityInfo2 = CityHolder.getInstance().getLocationCity();
        if (null != cityInfo2) {
            String cityIdDynamic = cityInfo2.cityId;
            if (DEFAULT_CITY_ID.equals(cityIdDynamic)) {
                return cityIdDynamic;
            }
        }
        if (null != cityInfo) {
            return cityInfo.cityId;
        }
        return "";
    }

    public static void refreshCityInfo() {
        QcsLocation qcsLocation = LocationEngine.getSdk().getLastLocation();
        // 无效定位，不请求城市信息
        if (!qcsLocation.isReliable() || qcsLocation.getLatitude() == 0 || qcsLocation.getLongitude() == 0) {
            return;
        }

        // Each call creates a new CompositeSubscription to hold its request. Both callbacks clear
        // it, which unsubscribes the request once a result or API error arrives.
        CompositeSubscription subscriptions = new CompositeSubscription();
        subscriptions.add(ApiManager.getInstance().getApi(ILocationService.class)
            .getCityInfo(qcsLocation.getLatitude(), qcsLocation.getLongitude(), ComUserPosition.getInstance().getPositionJson().toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SubscriberAdapter<CityInfo>() {

                @Override
                public void onSuccess(CityInfo result) {
                    // A null result leaves the cached cityInfo untouched.
                    if (null != result) {
                        updateCityInfo(result);
                    }
                    subscriptions.clear();
                }

                @Override
                public void onApiError(QcsNetworkException error) {
                    subscriptions.clear();
                }
            }));
    }

    /**
     * 为城市更新安装回调
     */
    public static void registerCallback() {
        if (callbackRegistered) {
            return;
        }

        callbackRegistered = true;
        // Foregrounding calls reloadCityInfo, which simply runs refreshCityInfo.
        AppLifecycleHolder.getListener()
            .addLifecycleCallback(new LifecycleCallback() {
                @Override
                public void onForeground() {
                    reloadCityInfo();
                }

                @Override
                public void onBackground() {
                }
            });
    }

    /**
     * Returns its argument so it can be used inline. It stores null as given; only the success
     * path in refreshCityInfo filters nulls out.
     */
    public static CityInfo updateCityInfo(CityInfo info) {
        cityInfo = info;
        return info;
    }

    public static void reloadCityInfo() {
        refreshCityInfo();
    }

    public static void setCityInfo(CityInfo info) {
        cityInfo = info;
    }

    /**
     * Single shared instance, used to reach the instance method getCurrentCity.
     */
    public static final LocationCache INSTANCE = new LocationCache();

    public static LocationCache getInstance() {
        return INSTANCE;
    }

    /**
     * The city the user is in: the located city when one is known, else the last fetched city
     * info; null while neither has an id.
     */
    public City getCurrentCity() {
        // Example: a located city with an empty id falls through to the cached cityInfo; if that
        // is also null or has an empty id, the result is null. Each call builds a new City object.
        CityInfo2 located = CityHolder.getInstance().getLocationCity();
        City city = new City();
        if (located != null && !TextUtils.isEmpty(located.cityId)) {
            city.id = located.cityId;
            city.name = located.cityName;
        } else if (cityInfo != null && !TextUtils.isEmpty(cityInfo.cityId)) {
            city.id = cityInfo.cityId;
            city.name = cityInfo.cityName;
        } else {
            return null;
        }
        return city;
    }
}
