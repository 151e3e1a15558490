package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import com.meituan.android.qcsc.business.model.location.CityLocation;

/**
 * Keeps the city of the departure point and the city where the user is, as the pages set them.
 */
public class CityManager {

    private static final CityManager INSTANCE = new CityManager();

    private volatile CityLocation departureCity;
    private volatile CityLocation locationCity;

    public static CityManager getInstance() {
        return INSTANCE;
    }

    public CityLocation getDepartureCity() {
        return departureCity;
    }

    public void setDepartureCity(CityLocation departureCity) {
        this.departureCity = departureCity;
    }

    public CityLocation getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(CityLocation locationCity) {
        this.locationCity = locationCity;
    }
}
