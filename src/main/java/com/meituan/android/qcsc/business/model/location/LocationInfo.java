package com.meituan.android.qcsc.business.model.location;

import com.meituan.android.qcsc.business.model.flight.FlightSegment;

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

    /**
     * A suggested place in the given city.
     */
    public static LocationInfo fromSuggestPoi(CityInfo city, SuggestPoi poi) {
        if (poi == null) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        info.name = poi.name;
        info.address = poi.address;
        info.lat = poi.latitude;
        info.lng = poi.longitude;
        info.poiId = poi.poiId;
        info.city = city;
        return info;
    }

    /**
     * A flight's suggested pick-up point (as GeoLatLng.fromFlightInfo).
     */
    public static LocationInfo fromFlightSegment(FlightSegment flight) {
        if (flight == null) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        info.name = flight.suggestName;
        info.address = flight.suggestAddress;
        info.lat = flight.suggestLat;
        info.lng = flight.suggestLng;
        info.poiId = flight.suggestPoiId;
        return info;
    }
}
