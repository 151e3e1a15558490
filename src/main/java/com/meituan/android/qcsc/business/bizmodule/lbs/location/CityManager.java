package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import android.text.TextUtils;

import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.model.location.CityLocation;
import com.meituan.android.qcsc.business.util.JsonUtils;

/**
 * The city of the departure point and the city where the user is, as the pages read and set them:
 * the submit-order and location cities of {@link CityHolder}.
 */
public class CityManager {

    private static final CityManager INSTANCE = new CityManager();

    public static CityManager getInstance() {
        return INSTANCE;
    }

    public CityLocation getDepartureCity() {
        return toCityLocation(CityHolder.getInstance().getSubmitOrderCity());
    }

    /**
     * A null city, or one without an id, is ignored by the holder.
     */
    public void setDepartureCity(CityLocation departureCity) {
        CityHolder.getInstance().setSubmitOrderCity(toCityInfo(departureCity, CityHolder.getInstance().getSubmitOrderCity()));
    }

    public CityLocation getLocationCity() {
        return toCityLocation(CityHolder.getInstance().getLocationCity());
    }

    public void setLocationCity(CityLocation locationCity) {
        CityHolder.getInstance().setLocationCity(toCityInfo(locationCity, CityHolder.getInstance().getLocationCity()));
    }

    private static CityLocation toCityLocation(CityInfo2 city) {
        if (city == null) {
            return null;
        }
        CityLocation location = new CityLocation();
        location.setCityId(city.getCityId());
        location.setCityName(city.getCityName());
        location.setOpenStatus(city.openStatus);
        return location;
    }

    /**
     * The same city as the holder's keeps the holder's other details (a copy, so the holder's
     * instance is not changed in place).
     */
    private static CityInfo2 toCityInfo(CityLocation location, CityInfo2 current) {
        if (location == null) {
            return null;
        }
        CityInfo2 city = current != null && TextUtils.equals(current.cityId, location.getCityId())
                ? JsonUtils.parseJson(CityInfo2.class, JsonUtils.toJson3(current)) : new CityInfo2();
        city.setCityId(location.getCityId());
        city.setCityName(location.getCityName());
        city.setOpenStatus(location.getOpenStatus().getValue());
        return city;
    }
}
