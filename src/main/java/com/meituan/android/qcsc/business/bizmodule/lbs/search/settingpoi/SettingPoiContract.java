package com.meituan.android.qcsc.business.bizmodule.lbs.search.settingpoi;

import com.meituan.android.qcsc.business.bizmodule.lbs.search.PoiSearchContract;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.network.error.NetworkError;

import java.util.List;

/**
 * Setting the home or company address: search a place, save the picked one for the user.
 */
public interface SettingPoiContract {

    interface SettingPoiPresenter extends PoiSearchContract.PoiSearchItem {
        void attachView(SettingPoiView<SettingPoiPresenter> view);

        void start();
    }

    interface SettingPoiView<T extends SettingPoiPresenter> extends PoiSearchContract.PoiSearchView<T> {
        /**
         * The picked place was saved; the values are those of UserPosition.buildPosition.
         */
        void onAddressSaved(int positionType, City city, String displayName, String address, String poiId,
                            String poiSource, String category, String sourceStr, double longitude, double latitude);

        void onAddressSaveFailed(NetworkError error);

        void clearSuggestions();

        void showSuggestions(List<SuggestPoi> suggestions);

        /**
         * The blocking spinner while the address is saved.
         */
        void showLoading2();
    }
}
