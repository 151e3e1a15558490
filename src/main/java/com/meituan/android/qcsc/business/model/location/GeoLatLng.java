/*
 * Carries one trip point between the map, the suggestion page, the home script page and flight
 * pick-up. A point is built either by chaining the setters, each of which returns this, or by a
 * static factory that copies the fields of another payload type. The two-argument constructor
 * records a failed lookup in error, and isValid then rejects the point. The factories take null in
 * and give null out, except buildUpSubDestinationsList, which gives a list.
 */
package com.meituan.android.qcsc.business.model.location;

import com.meituan.android.qcsc.business.bizmodule.home.newHome.model.MRNOnSubmitReady;
import com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert.SugResultNativeToMrn;
import com.meituan.android.qcsc.business.model.flight.FlightSegment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A place on the map for a trip: its coordinates, its name and address, the POI it belongs to,
 * where it came from (location, suggestion, order) and its city.
 */
public class GeoLatLng implements Serializable {

    public int type;
    /**
     * Non-zero marks a place that could not be had, and isValid then returns false whatever the
     * coordinates are.
     */
    public int error;
    public String message;
    /**
     * The pair lat/lng at (0, 0) counts as unset in isValid.
     */
    public double lat;
    public double lng;
    public String name;
    public String address;
    public String poiId;
    public String parentPoiId;
    public String sourceStr;
    public String source;
    public String category;
    /**
     * None of the factories here fill poiLat or poiLng, so they stay 0 unless a setter is called.
     */
    public double poiLat;
    public double poiLng;
    public boolean fromSug;
    public String sugId;
    /**
     * Among the factories, only fromQCSDepartureLocation fills the city.
     */
    public CityInfo2 city;
    public float accuracy;
    public String originPlaceSource;
    public String requestID;
    public String endPointType;
    /**
     * No setter is shown for this field, so it is written directly.
     */
    public StatisticsLocationInfo statisticsStartLocationInfo;

    /**
     * Every field starts at its Java default, so error is 0 and the point is invalid until its
     * coordinates are set.
     */
    public GeoLatLng() {
    }

    /**
     * A place that could not be had: the error code and its message.
     */
    public GeoLatLng(int error, String message) {
        this.error = error;
        this.message = message;
    }

    /**
     * Fields not passed in keep their defaults. fromFlightInfo calls this with a null sourceStr.
     */
    public static GeoLatLng fromArguments(double lat, double lng, String name, String address, String sourceStr, String poiId) {
        GeoLatLng geoLatLng = new GeoLatLng();
        geoLatLng.lat = lat;
        geoLatLng.lng = lng;
        geoLatLng.name = name;
        geoLatLng.address = address;
        geoLatLng.sourceStr = sourceStr;
        geoLatLng.poiId = poiId;
        return geoLatLng;
    }

    public int getType() {
        return type;
    }

    /**
     * Each setter returns this, so calls chain, as in new
     * GeoLatLng().setLat(39.9).setLng(116.4).setName(n).
     */
    public GeoLatLng setType(int type) {
        this.type = type;
        return this;
    }

    public int getError() {
        return error;
    }

    public GeoLatLng setError(int error) {
        this.error = error;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public GeoLatLng setMessage(String message) {
        this.message = message;
        return this;
    }

    public double getLat() {
        return lat;
    }

    public GeoLatLng setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public double getLng() {
        return lng;
    }

    public GeoLatLng setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public String getName() {
        return name;
    }

    public GeoLatLng setName(String name) {
        this.name = name;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public GeoLatLng setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getPoiId() {
        return poiId;
    }

    public GeoLatLng setPoiId(String poiId) {
        this.poiId = poiId;
        return this;
    }

    public String getParentPoiId() {
        return parentPoiId;
    }

    public GeoLatLng setParentPoiId(String parentPoiId) {
        this.parentPoiId = parentPoiId;
        return this;
    }

    public String getSourceStr() {
        return sourceStr;
    }

    public GeoLatLng setSourceStr(String sourceStr) {
        this.sourceStr = sourceStr;
        return this;
    }

    public String getSource() {
        return source;
    }

    public GeoLatLng setSource(String source) {
        this.source = source;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public GeoLatLng setCategory(String category) {
        this.category = category;
        return this;
    }

    public double getPoiLat() {
        return poiLat;
    }

    public GeoLatLng setPoiLat(double poiLat) {
        this.poiLat = poiLat;
        return this;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public GeoLatLng setPoiLng(double poiLng) {
        this.poiLng = poiLng;
        return this;
    }

    public boolean isFromSug() {
        return fromSug;
    }

    public GeoLatLng setFromSug(boolean fromSug) {
        this.fromSug = fromSug;
        return this;
    }

    public String getSugId() {
        return sugId;
    }

    public GeoLatLng setSugId(String sugId) {
        this.sugId = sugId;
        return this;
    }

    public CityInfo2 getCity() {
        return city;
    }

    public GeoLatLng setCity(CityInfo2 city) {
        this.city = city;
        return this;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public GeoLatLng setAccuracy(float accuracy) {
        this.accuracy = accuracy;
        return this;
    }

    public String getOriginPlaceSource() {
        return originPlaceSource;
    }

    public GeoLatLng setOriginPlaceSource(String originPlaceSource) {
        this.originPlaceSource = originPlaceSource;
        return this;
    }

    public String getRequestID() {
        return requestID;
    }

    public GeoLatLng setRequestID(String requestID) {
        this.requestID = requestID;
        return this;
    }

    public String getEndPointType() {
        return endPointType;
    }

    public GeoLatLng setEndPointType(String endPointType) {
        this.endPointType = endPointType;
        return this;
    }

    /**
     * True when the coordinates are set and inside the valid ranges.
     */
    public boolean isValid() {
        // For example, error 0 with lat 39.9 and lng 116.4 is valid. A point at lat 0 and lng 0 is
        // rejected even though it is a real place. A point with lat 95 fails the range test. A NaN
        // coordinate also fails, because Math.abs(NaN) <= 90 is false.
        return error == 0 && !(lat == 0 && lng == 0) && Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }

    @Override
    public String toString() {
        // Only the fields useful in logs are printed. Address, error and city are left out.
        return "GeoLatLng{lat=" + lat + ", lng=" + lng + ", name=" + name + ", poiId=" + poiId + ", sourceStr=" + sourceStr + "}";
    }

    public StatisticsLocationInfo getStatisticsStartLocationInfo() {
        return statisticsStartLocationInfo;
    }

    /**
     * The city of a mini-program city payload, or null for a null payload.
     */
    public static CityInfo2 toCityInfo2(MRNOnSubmitReady.CityInfo cityInfo) {
        // A null payload returns null, so a departure without a city gets a null city.
        if (cityInfo == null) {
            return null;
        }
        CityInfo2 city = new CityInfo2();
        city.cityId = cityInfo.cityId;
        city.cityName = cityInfo.cityName;
        city.openStatus = cityInfo.openStatus;
        city.tips = cityInfo.tips;
        return city;
    }

    /**
     * The departure of the home script page's submit, or null for none.
     */
    public static GeoLatLng fromQCSDepartureLocation(MRNOnSubmitReady.QCSDepartureLocation departure) {
        if (departure == null) {
            return null;
        }
        GeoLatLng latLng = new GeoLatLng();
        // Without a coordinate, lat and lng stay 0, so isValid returns false for the result.
        if (departure.coordinate != null) {
            latLng.lat = departure.coordinate.latitude;
            latLng.lng = departure.coordinate.longitude;
        }
        latLng.name = departure.name;
        latLng.address = departure.address;
        latLng.poiId = departure.poiId;
        latLng.parentPoiId = departure.poiParentId;
        latLng.category = departure.category;
        latLng.source = departure.source;
        latLng.sourceStr = departure.sourceStr;
        latLng.requestID = departure.requestID;
        // String.valueOf gives the value as text, whatever type the payload declares for it.
        latLng.originPlaceSource = String.valueOf(departure.originPlaceSource);
        // The city goes through toCityInfo2, so a departure without cityInfo ends with a null
        // city.
        latLng.city = toCityInfo2(departure.cityInfo);
        return latLng;
    }

    /**
     * A destination the suggestion page hands to the script page, or null for none.
     */
    public static GeoLatLng fromSugResultNativeToMrn(SugResultNativeToMrn result) {
        if (result == null) {
            return null;
        }
        GeoLatLng latLng = new GeoLatLng();
        latLng.lat = result.lat;
        latLng.lng = result.lng;
        // The suggestion's displayName, not a raw name, becomes the point's name.
        latLng.name = result.displayName;
        latLng.address = result.address;
        latLng.poiId = result.poiId;
        latLng.category = result.category;
        latLng.source = result.source;
        latLng.sourceStr = result.sourceStr;
        latLng.requestID = result.requestId;
        latLng.endPointType = result.endPointType;
        // fromSug is true only when the payload says it came from the native suggestion page.
        latLng.fromSug = result.isNativeSugPage;
        return latLng;
    }

    /**
     * The stops on the way, in order; none gives an empty list.
     */
    public static List<GeoLatLng> buildUpSubDestinationsList(SugResultNativeToMrn[] results) {
        // The list is never null. Null input gives an empty list, so callers can iterate without
        // checks.
        List<GeoLatLng> list = new ArrayList<>();
        if (results != null) {
            for (SugResultNativeToMrn result : results) {
                // Null entries are skipped and order is kept. For example, [a, null, b] gives [a',
                // b'], so the list can be shorter than the array.
                if (result != null) {
                    list.add(fromSugResultNativeToMrn(result));
                }
            }
        }
        return list;
    }

    /**
     * The pick-up place suggested for a flight (its suggested point at the airport); no flight
     * gives null.
     */
    public static GeoLatLng fromFlightInfo(FlightSegment flight) {
        // Uses the flight's suggested pick-up point, not the airport itself. sourceStr stays null,
        // and a null flight gives null.
        return flight == null ? null : fromArguments(flight.suggestLat, flight.suggestLng, flight.suggestName, flight.suggestAddress, null, flight.suggestPoiId);
    }
}
