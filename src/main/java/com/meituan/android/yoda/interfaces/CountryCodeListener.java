package com.meituan.android.yoda.interfaces;

/**
 * Hears the country the user picked: its name and its dialing code with "+", e.g. "+86".
 */
public interface CountryCodeListener {
    void onCountrySelected(String[] countryInfo);
}
