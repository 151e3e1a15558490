package com.meituan.android.mrn.config.city;

/**
 * The host's city data, as the container's config hands it to the pages.
 */
public interface CityManager {

    long getCityCount();

    /** The city of that id, or null when the host has none. */
    City2 getCity(long cityId);

    /** The version of the host's city list. */
    long getVersion();

    /** The id of the city the user is in; -1 when the host does not know it. */
    default long getCityId() {
        return -1;
    }
}
