package com.meituan.passport.plugins;

import android.location.Location;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class LocationProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract int getLocateType();
    public abstract Location getLocation();

    public MtLocation getMtLocation() {
        return null;
    }
}
