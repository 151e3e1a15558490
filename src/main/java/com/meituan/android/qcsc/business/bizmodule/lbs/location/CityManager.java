package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.model.location.CityLocation;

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
        CityHolder.getInstance().setSubmitOrderCity(toCityInfo(departureCity));
    }

    public CityLocation getLocationCity() {
        return toCityLocation(CityHolder.getInstance().getLocationCity());
    }

    public void setLocationCity(CityLocation locationCity) {
        CityHolder.getInstance().setLocationCity(toCityInfo(locationCity));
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

    private static CityInfo2 toCityInfo(CityLocation location) {
        if (location == null) {
            return null;
        }
        CityInfo2 city = new CityInfo2();
        city.setCityId(location.getCityId());
        city.setCityName(location.getCityName());
        city.setOpenStatus(location.getOpenStatus().getValue());
        return city;
    }
}
