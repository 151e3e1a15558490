/*
 * The contract between the start/end picking presenter and its screen: the presenter adds to the
 * shared search item the calls for history, saved addresses and sign-in, and the view adds the
 * calls that show suggestions and shortcuts, open a picker and finish with the chosen point.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.choosepoi;

import com.meituan.android.qcsc.business.bizmodule.lbs.search.PoiSearchContract;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.model.location.UserPosition;

import java.util.List;

/**
 * Picking a trip's start or end: suggestions for a keyword, the user's last places, and the saved
 * home and company addresses as shortcuts.
 */
public interface ChoosePoiContract {

    interface Presenter extends PoiSearchContract.PoiSearchItem {
        void attachView(View<Presenter> view);

        void loadHistory();

        void refreshAddresses();

        void loadUserInfo();

        void onSetHomeClick();

        void onSetCompanyClick();

        /**
         * Takes the address the user set after pickHomeLocation(); the presenter keeps it and
         * shows both shortcuts again.
         */
        void onHomeSelected(UserPosition position);

        void onCompanySelected(UserPosition position);
    }

    interface View<T extends Presenter> extends PoiSearchContract.PoiSearchView<T> {
        void showSuggestions(List<SuggestPoi> data);

        void onPoiListLoaded(List<SuggestPoi> data);

        void showAddresses(UserPosition home, UserPosition company);

        /**
         * Called when the home shortcut is tapped with no saved home, with the current city.
         */
        void pickHomeLocation(City city);

        void pickCompanyLocation(City city);

        void finishWithLocation(GeoLocation location, int strategy);

        /**
         * Adds the source and request id of the picked point; requestId is null for a saved
         * address.
         */
        void finishWithResult(GeoLocation location, int strategy, String poiSource, String requestId);

        /**
         * ConfirmClickFactory passes the list size as index, the picked row as savedResultIds and
         * 0 as mark.
         */
        void trackSearchResult(int index, int savedResultIds, String poiSource, String requestId, String keyword, int mark);

        void onCancel();
    }
}
