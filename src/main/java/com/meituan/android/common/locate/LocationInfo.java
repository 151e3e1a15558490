package com.meituan.android.common.locate;

import android.location.Location;

/**
 * A location as the locator hands it to its listeners.
 */
public class LocationInfo {
    public Location location;

    public LocationInfo(Location location) {
        this.location = location;
    }

    /** Told of each location; answers whether it took it. */
    public interface LocationInfoListener {
        boolean onLocationGot(LocationInfo locationInfo);
    }
}
