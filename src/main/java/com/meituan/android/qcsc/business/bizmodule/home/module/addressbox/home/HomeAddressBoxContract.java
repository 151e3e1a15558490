/*
 * Splits the home address box into a View and a Presenter. The presenter tells the View about
 * texts, location results and orders to submit. The Presenter takes in device fixes, map moves and
 * picked suggestions. In HomeAddressBoxPresenter, a valid fix becomes the departure, and picking a
 * destination while a departure is set ends in submitOrder.
 */
package com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.home;

import android.content.Context;

import com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.AddressBoxContract;
import com.meituan.android.qcsc.business.model.location.DestinationSuggest;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.LocationPermission;
import com.meituan.android.qcsc.business.model.location.LocationResult;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.qcs.android.location.client.DeviceLocation;
import com.meituan.qcs.android.map.model.LatLng;

/**
 * The home page's address box: the presenter resolves the departure from the device or the map
 * center and submits the trip once a destination is picked; the view shows the texts and tips.
 */
public interface HomeAddressBoxContract {

    interface View extends AddressBoxContract.AddressBoxView {
        void markResumed();

        void setRequestId(String requestId);

        void setSearchSource(String searchSource);

        String getSearchSource();

        void hideSuggestDest();

        void onSuggestShown();

        void onSuggestDismissed();

        void showSuggestDest(DestinationSuggest suggest);

        void onServiceError(LocationPermission error, String tip);

        void onServiceAllowed();

        void onLocationResult(boolean supportTaxi, GeoLocation geoLocation);

        /**
         * HomeAddressBoxPresenter calls this for an unusable location, clearing its own departure
         * first, and from init when no departure is set.
         */
        void resetDeparture();

        void onSearchStarted();

        void onPendingLocation(LocationResult locationResult);

        void onSuggestPoi(SuggestPoi suggestPoi);

        boolean isFirstLocationFar(GeoLocation geoLocation);

        void onAddressError(String errorInfo, boolean isCity, boolean showToast);

        void onTipUpdate(int type, String tip, int color);

        Context getHostContext();

        /**
         * HomeAddressBoxPresenter calls this from setDestination only when a departure is already
         * set, and always passes orderNowType 0.
         */
        void submitOrder(GeoLocation from, GeoLocation to, int orderNowType);

        boolean hasPendingSearch();

        void showLoading(boolean loading);

        void onBackPressed();

        /**
         * HomeAddressBoxPresenter passes auto as true only for a map-center location (type 4), and
         * always passes showToast as false.
         */
        void notifyLocation(LocationResult locationResult, boolean auto, boolean showToast);

        void onMapMoved(LatLng position);
    }

    interface Presenter extends AddressBoxContract.Presenter {
        void init();

        void refresh();

        void updateLocation(GeoLocation geoLocation);

        /**
         * In HomeAddressBoxPresenter this turns true at the first onSuggestShown and stays true
         * while the presenter lives.
         */
        boolean isSuppressed();

        /**
         * Type 4 marks a map-center location, which does not replace the last device fix that the
         * distance is measured from; every valid call gets a new request id.
         */
        void dispatchLocation(DeviceLocation deviceLocation, boolean isMock, int type);

        void moveMapTo(LatLng latLng);

        void onSuggestSelected(DestinationSuggest suggest);

        void onSuggestShown();

        String getRequestId();

        /**
         * Drops the view, so later calls that need it return without effect.
         */
        void onDetach();
    }
}
