/*
 * Adds nothing to VHBaseCityIndex; its only constructor passes a null view and a null listener.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.viewholder;

public class VHCityGroup extends VHBaseCityIndex {

    protected VHCityGroup() {
        super(null, null);
    }

}
