package com.meituan.android.base;

import android.content.Context;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.model.RecordBean;
import com.sankuai.meituan.model.dao.City;

import java.util.List;

/**
 * The current city of the app: the city the user browses, the city the user was located in, the
 * area inside the city and the recently visited cities, with listeners for their changes.
 */
public interface ICityController {

    void addCity(City city);

    City getCity(long cityId);

    City getCity();

    String getCityPinyin();

    String getCityName();

    void updateCities();

    void setCityId(long cityId, Context context);

    void setCityIdAddressCenter(long cityId, Context context);

    boolean hasCity();

    boolean isLocalBrowse();

    long getCityId();

    void setLocateCityId(long cityId);

    long getLocateCityId();

    long getLocateCityTime();

    RecordBean getArea();

    void setArea(RecordBean area);

    void setAreaAddressCenter(RecordBean area);

    List<City> getRecentCities();

    void addOnCityChangedListener(OnCityChangedListener listener);

    boolean removeOnCityChangedListener(OnCityChangedListener listener);

    City findCityByAddress(AddressResult addressResult);

    void removeRequestLocationFinishCallback(OnRequestLocationFinishCallback callback);

    @Deprecated
    void requestLocateCityId(Context context, OnRequestLocationFinishCallback callback);

    @Deprecated
    void requestLocateCityId(Context context, LoadConfig config, OnRequestLocationFinishCallback callback);

    void requestLocateCityId(Context context, String locatorName, LoadConfig config, OnRequestLocationFinishCallback callback);

    /**
     * Told on the main thread when the browsed city, the located city or the area changes.
     */
    interface OnCityChangedListener {
        void onCityChanged(long cityId);

        void onLocateCityChanged(long cityId);

        void onAreaChanged(RecordBean area);
    }

    /**
     * A city listener of the address center itself: the address center's own city changes are
     * not told to it again.
     */
    interface OnCityChangedAddressCenterUseListener extends OnCityChangedListener {
    }

    interface OnRequestLocationFinishCallback {
        void onRequestLocationSucceeded(MtLocation location);

        void onRequestLocationFailed();
    }

    /**
     * A location callback that also wants the reverse geocoded address at the end of the round.
     */
    interface OnRequestAddressResultFinishCallback extends OnRequestLocationFinishCallback {
        void onRequestAddressResultFinish(AddressResult addressResult);
    }

    /**
     * A location callback that wants the city id of the fix at the end of the round.
     */
    interface OnRequestLocateCityFinishCallback {
        void onRequestLocateCitySucceeded(long cityId);

        void onRequestLocateCityFailed();
    }
}
