package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home;

import com.meituan.android.qcsc.business.model.location.LocationInfo;

/**
 * The home page's address box: what it tells the views that follow its departure.
 */
public class HomeAddressType {

    /**
     * A departure the box found by itself (a fix or the map's center).
     */
    public static final int NORMAL = 0;
    /**
     * A departure the user picked.
     */
    public static final int SELECTED = 1;

    /**
     * Told by the address box whenever its departure changes.
     */
    public interface AddressBoxCallback {
        void onLocationChanged(LocationInfo location);
    }
}
