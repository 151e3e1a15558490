package com.sankuai.conch.discount.common.location;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.paybase.config.PayConfig;

/**
 * Locates for the discount pages: the position is the one the host hands the pay library; with
 * none the locating fails. The outcome goes to {@link LocationManager2}'s pages.
 */
public final class LocationLoader {
    private static final LocationLoader INSTANCE = new LocationLoader();

    private LocationLoader() {
    }

    public static LocationLoader getInstance() {
        return INSTANCE;
    }

    public void startLocating() {
        MtLocation location = PayConfig.getProvider().getLocation();
        if (location == null) {
            LocationManager2.getInstance().notifyFailed();
        } else {
            LocationManager2.getInstance().notifyResult(new AddressResult());
        }
    }
}
