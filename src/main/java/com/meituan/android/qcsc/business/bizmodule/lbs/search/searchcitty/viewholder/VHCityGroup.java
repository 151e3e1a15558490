/*
 * Declares a city-group view holder that adds nothing to VHBaseCityIndex beyond its own type.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.viewholder;

import android.view.View;

import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.CityClickListener;

public class VHCityGroup extends VHBaseCityIndex {

    /**
     * Protected, so only this package or subclasses can create one; both arguments go unchanged to
     * the base.
     */
    protected VHCityGroup(View itemView, CityClickListener listener) {
        super(itemView, listener);
    }

}
