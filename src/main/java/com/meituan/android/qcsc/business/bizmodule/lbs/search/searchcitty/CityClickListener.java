package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty;

import com.meituan.android.qcsc.business.model.location.City;

/**
 * Told when a city row of the city list or of the search result is tapped.
 */
public interface CityClickListener {

    /**
     * @param position       the row (or, for a search result, the number of results)
     * @param index          the section of the row (or, for a search result, its position)
     * @param isSearchResult true when the city was picked from the search result
     */
    void onCityClick(City city, int position, int index, boolean isSearchResult);
}
