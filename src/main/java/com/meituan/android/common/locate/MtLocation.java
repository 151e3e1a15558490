package com.meituan.android.common.locate;

import android.location.Location;
import android.os.Bundle;

import com.meituan.android.common.locate.model.MTAddress;

/**
 * A location with the status code of the locate that made it: 0 means located, any other code
 * names why the locate failed.
 */
public class MtLocation extends Location {

    public static final int STATUS_OK = 0;

    private int statusCode;
    private boolean fromForeground = true;
    private int indoorType;

    public MtLocation(String provider) {
        super(provider);
    }

    public MtLocation(Location location) {
        super(location == null ? new Location("") : location);
        if (location instanceof MtLocation) {
            this.statusCode = ((MtLocation) location).statusCode;
            this.fromForeground = ((MtLocation) location).fromForeground;
            this.indoorType = ((MtLocation) location).indoorType;
        }
    }

    public MtLocation(Location location, int statusCode) {
        super(location == null ? new Location("") : location);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Whether the location was taken while the app was in the foreground.
     */
    public boolean isFromForeground() {
        return fromForeground;
    }

    public void setFromForeground(boolean fromForeground) {
        this.fromForeground = fromForeground;
    }

    /**
     * Whether the location was taken indoors, as the locate reported it; 0 when unknown.
     */
    public int getIndoorType() {
        return indoorType;
    }

    public void setIndoorType(int indoorType) {
        this.indoorType = indoorType;
    }

    /**
     * Reliable when the locate succeeded and its coordinates are not 0,0.
     */
    public boolean isReliable() {
        return statusCode == STATUS_OK && !(getLatitude() == 0.0 && getLongitude() == 0.0);
    }

    /** The address the locate put into the extras ("mtaddress"); null when none. */
    public MTAddress getMtAddress() {
        Bundle extras = getExtras();
        if (extras == null) {
            return null;
        }
        try {
            extras.setClassLoader(MTAddress.class.getClassLoader());
            return extras.getParcelable("mtaddress");
        } catch (Throwable t) {
            return null;
        }
    }
}
