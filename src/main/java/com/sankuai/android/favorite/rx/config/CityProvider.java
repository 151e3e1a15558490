/*
 * Declares three queries: a city id, a located city id, and a local-browse flag.
 */
package com.sankuai.android.favorite.rx.config;

public interface CityProvider {

    long getCityId();

    boolean isLocalBrowse();

    long getLocateCityId();
}
