package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.contract;

import android.content.Context;
import android.view.View;

import com.meituan.android.qcsc.business.model.location.LocationInfo;

/**
 * The departure row of the home address box, as its presenter drives it.
 */
public interface HomeAddressView {
    /**
     * Clears the row back to its empty state.
     */
    void reset();

    /**
     * Shows the departure: its address and the text shown for it (the address, or why the city is
     * not served).
     */
    void showAddress(String address, String text, LocationInfo departure);

    /**
     * Shows the title over the departure with the pick-up point's feature, scene and first tag.
     */
    void showTitle(String title, String feature, int scene, String label);

    void setEditable(boolean editable);

    View getHostView();

    Context getContext();
}
