package com.meituan.android.mrn.config.city;

/**
 * The host's city data, as the container's config hands it to the pages.
 */
public interface CityManager {

    long getCityCount();

    /** The city of that id, or null when the host has none. */
    City getCity(long cityId);

    /** The version of the host's city list. */
    long getVersion();
}
