package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.bizmodule.home.module.map.HomeMapModule;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.operation.model.Operation;

/**
 * The data of the home address box.
 */
public class AddressBoxModel {

    /**
     * A guessed destination under the address box: the place, the request that suggested it and
     * how many were suggested.
     */
    @Keep
    public static class SuggestPoiItem {
        @SerializedName("poi")
        public SuggestPoiInfo poi;

        @SerializedName("requestId")
        public String requestId;

        @SerializedName("num")
        public int num;
    }

    /**
     * A suggested place: nodeType 2 is one of the user's own places (home 12, company 13, add
     * 14); iconType picks the icon of the others (11 history, 12 home, 13 company, 14 favourite).
     * leadTag and trailTag are texts shown before and after the name.
     */
    @Keep
    public static class SuggestPoiInfo {
        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("address")
        public String address;

        @SerializedName("nodeType")
        public int nodeType;

        @SerializedName("iconType")
        public int iconType;

        @SerializedName("leadTag")
        public String leadTag;

        @SerializedName("trailTag")
        public String trailTag;

        @SerializedName("poiSource")
        public String poiSource;
    }

    /**
     * Told by the model of the home address box: the departure it settled on, and the operation
     * it loaded to float over the home page.
     */
    public interface Callback {
        void onDepartureChanged(GeoLatLng departure);

        void showFloatOperation(Operation operation);
    }

    /**
     * Where the box shows its departure.
     */
    public interface AddressView {
        void setDeparture(GeoLatLng departure);
    }

    public GeoLatLng departure;
    /**
     * The request of the suggestion the destination was picked from, and how it was picked.
     */
    public String destinationReqId;
    public String destinationOperation;
    public GeoLatLng destination;
    public AddressView addressView;
    public HomeMapModule mapModule;

    public void setDestinationReqId(String destinationReqId) {
        this.destinationReqId = destinationReqId;
    }

    public GeoLatLng getDestination() {
        return destination;
    }

    /**
     * Centers the home map on the place.
     */
    public void moveMapTo(GeoLatLng place) {
        if (mapModule != null && place != null) {
            mapModule.moveTo(place.lat, place.lng);
        }
    }
}
