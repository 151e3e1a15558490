package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty;

import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.CityGroup2;
import com.meituan.android.qcsc.network.error.NetworkError;

import java.util.List;

/**
 * Choosing a city: the whole list, and the cities whose name holds a keyword.
 */
public interface SearchCityContract {

    interface ResultView {
        /**
         * The cities matching the keyword typed last.
         */
        void showResults(List<City> results);

        void showLoading();

        /**
         * The city list came back empty.
         */
        void showEmpty();

        void showError(NetworkError networkError);

        void showCities(CityGroup2 cityGroup);
    }
}
