package com.meituan.passport.plugins;

import android.location.Location;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class LocationProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract int getCityId();

    /**
     * How the location was got; 0 (the system's last location) unless a provider says.
     */
    public int getLocateType() {
        return 0;
    }

    public abstract Location getLocation();

    public MtLocation getMtLocation() {
        return null;
    }
}
