package com.meituan.msc.extern;

/**
 * The host's city and location as the container sees it: {@link #a()} is the latitude and
 * {@link #b()} the longitude of the current location, either may be null.
 */
public interface g extends CityInfoProvider {
    Double a();

    Double b();

    @Override
    default Double getLatitude() {
        return a();
    }

    @Override
    default Double getLongitude() {
        return b();
    }
}
