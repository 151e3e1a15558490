package com.meituan.android.qcsc.business.model.location;

import java.io.Serializable;

/**
 * A departure or destination picked on the home screen: the place, its city and where it came
 * from.
 */
public class LocationInfo implements Serializable {

    public String name;
    public String address;
    public double lat;
    public double lng;
    public CityInfo city;
    public String poiId;
    public String sourceStr;
    public String endPointType;
    /**
     * The statistics of where the place was located, carried on to the pick-up point chosen at it.
     */
    public StatisticsLocationInfo statisticsInfo;

    public LocationInfo() {
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * True when the coordinates are set and inside the valid ranges.
     */
    public boolean isValid() {
        return !(lat == 0 && lng == 0) && Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }
}
