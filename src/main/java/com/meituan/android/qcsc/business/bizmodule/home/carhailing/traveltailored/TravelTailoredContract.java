package com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored;

import com.meituan.android.qcsc.business.model.location.LocationInfo;

import java.util.List;

/**
 * The home page's tailored-travel row: the services that the departure's city offers.
 */
public interface TravelTailoredContract {

    interface TravelCallback {
        /**
         * The row shows these services.
         */
        void setAdapter(List<TravelTailoredItem> items);

        void updateLocation(LocationInfo locationInfo);

        void refresh();

        /**
         * Shows the row; the address box's entry goes away.
         */
        void show();

        /**
         * Hides the row; the one service, if any, shows as the address box's entry.
         */
        void updateBox(TravelTailoredItem item);

        void onItemsChanged(List<TravelTailoredItem> items);

        void setUserState(boolean isBusinessUser);
    }

    interface TravelPresenter {
        void updateLocation(LocationInfo locationInfo);

        void refresh();

        /**
         * The service of the address box's entry, null while the row shows.
         */
        TravelTailoredItem getCurrentItem();

        /**
         * Stops the pending config request; its answer no longer reaches the view.
         */
        void release();
    }
}
