package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home;

import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertCallServer;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;

/**
 * The home page's address box: the page that hosts it goes on to the preview, the script submit
 * or a one-click submit when the box asks; the map module asks the box's trip through its map host.
 */
public interface AddressBoxContract {

    interface AddressView {
        /**
         * The box asks for the preview of the service type, in the page state of the given id.
         */
        void onGotoPreview(int serviceType, int stateId);

        /**
         * Same, with the call-for-other server the script layer handed over.
         */
        void onGotoPreviewB(int serviceType, HomeConvertCallServer server, int stateId);

        void openMrnSubmit(GeoLatLng departure, String extraData, GeoLatLng destination);

        void onOneClickSubmit(String source, boolean confirmed, boolean fromUser, boolean retry);
    }

    /**
     * What the map module asks of the box: its trip, and the page's bottom panel out of the way.
     */
    interface MapHost {
        GeoLatLng getDeparture();

        GeoLatLng getDestination();

        String getDepartureName();

        void hideBottomPanel();

        void showBottomPanel();
    }
}
