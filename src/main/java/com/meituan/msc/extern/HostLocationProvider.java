package com.meituan.msc.extern;

/**
 * The host's city and location as the container sees it: {@link #getCurrentLatitude()} is the latitude and
 * {@link #getCurrentLongitude()} the longitude of the current location, either may be null.
 */
public interface HostLocationProvider extends CityInfoProvider {
    Double getCurrentLatitude();

    Double getCurrentLongitude();

    @Override
    default Double getLatitude() {
        return getCurrentLatitude();
    }

    @Override
    default Double getLongitude() {
        return getCurrentLongitude();
    }
}
