package com.meituan.android.qcsc.business.bizmodule.lbs.search;

import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.GPSLocation;

import java.util.List;

/**
 * The address search screens: the presenter that searches in a city, the list it fills, and the
 * screen hosting the list.
 */
public interface PoiSearchContract {

    /**
     * Searches addresses in a city and acts on the row the user picks.
     */
    interface PoiSearchItem {
        void setCity(City city);

        void search(String keyword);

        void selectItem(int position);

        /**
         * position is the index inside the sub-POI grid of row parentPosition.
         */
        void selectSubItem(int parentPosition, int position);

        void destroy();
    }

    interface PoiSearchView<T extends PoiSearchItem> {
        void reportSearch(String keyword);

        void reportSearchResult(int resultNum, int sequence, String keyword);

        void showResults(List<GPSLocation> locations);

        /**
         * highlight 1 shows the tip; any other value hides it.
         */
        void showHighlightTip(int highlight, String tip);

        void showLoading();

        void showEmpty();

        void showError(android.view.View.OnClickListener retryListener);
    }

    /**
     * The screen that hosts the search list.
     */
    interface PoiSearchActions {
        void showCityFragment();

        void onCancel();
    }
}
