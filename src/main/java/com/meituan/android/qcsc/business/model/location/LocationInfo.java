package com.meituan.android.qcsc.business.model.location;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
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
    /**
     * The extra data of the server's context for a located place.
     */
    public LocationContext.ExtraInfo extra;
    /**
     * How the place was picked, as the script place pages tell it.
     */
    public String operation;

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
     * A place located at the fix: the start the server resolved it to when it gave one, else the
     * fix's coordinates; the city is left to the caller.
     */
    public static LocationInfo fromLocation(QcsLocation location, LocationContext locationContext) {
        LocationInfo info = locationContext != null ? fromSuggestPoi(null, locationContext.suggestPoi) : null;
        if (info == null) {
            info = new LocationInfo();
            if (location != null) {
                info.lat = location.getLatitude();
                info.lng = location.getLongitude();
            }
        }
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
