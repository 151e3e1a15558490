package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.addressselect;

import android.content.Intent;

import com.meituan.android.qcsc.business.model.location.LocationInfo;

/**
 * Told by the address selector when the place search it opened comes back.
 */
public interface AddressSelectCallback {
    /**
     * @param callerType the request code of the search (1 for the departure, 2 for the destination)
     * @param location the picked place, null when none was picked
     * @param data the search's result
     * @param picked true when the search gave a place
     */
    void onAddressSelected(int callerType, LocationInfo location, Intent data, boolean picked);
}
