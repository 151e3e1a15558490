package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty;

import com.meituan.android.qcsc.business.model.location.City;

import java.util.List;

/**
 * One row of the city list: the current-city header (viewType 0), the hot cities (1) or a city of
 * a letter group (2).
 */
public class CityIndexItem {

    public int viewType;
    public String sectionName;
    public int groupIndex;
    public int itemIndex;
    public int headerId;
    public int sectionIndex;
    public City city;
    public List<City> hotCityList;
}
