package com.meituan.android.mrn.config.city;

/**
 * The host's city data, as the container's config hands it to the pages.
 */
public interface CityManager {
}
