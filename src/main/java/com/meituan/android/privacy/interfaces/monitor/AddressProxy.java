package com.meituan.android.privacy.interfaces.monitor;

/**
 * Told of each new location the privacy layer saves, to keep the address it shows current.
 */
public interface AddressProxy {

    void updateLocation(double latitude, double longitude);
}
