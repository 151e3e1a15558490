package com.sankuai.meituan.mapsdk.maps.model;

/**
 * A location that the map shows as the user's position.
 */
public interface MapLocation {

    float getAccuracy();

    double getAltitude();

    float getBearing();

    double getLatitude();

    double getLongitude();

    float getSpeed();
}
