package com.meituan.android.yoda.callbacks;

import com.meituan.android.yoda.interfaces.CountryCodeListener;

import java.util.List;

/**
 * The screen that shows the country list: the pages that wait for a picked country listen here.
 */
public interface CountrySelectHost {
    void addCountryListener(CountryCodeListener listener);

    void removeCountryListener(CountryCodeListener listener);

    List<CountryCodeListener> getCountryListeners();
}
