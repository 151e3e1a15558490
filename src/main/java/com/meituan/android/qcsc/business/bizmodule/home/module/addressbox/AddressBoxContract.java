package com.meituan.android.qcsc.business.bizmodule.home.module.addressbox;

import com.meituan.android.qcsc.business.model.location.GeoLocation;

/**
 * The address box's view and presenter: the presenter keeps the departure and the destination,
 * the view shows their texts.
 */
public interface AddressBoxContract {

    interface AddressBoxView {
        void setDepartureText(String text);

        void setDestinationText(String text);

        void onToggle(boolean visible);
    }

    interface Presenter {
        void attachView(AddressBoxView view);

        void onLocationChanged(GeoLocation location);

        GeoLocation getDeparture();

        GeoLocation getDestination();

        void setDeparture(GeoLocation departure);

        void setDestination(GeoLocation destination);
    }
}
