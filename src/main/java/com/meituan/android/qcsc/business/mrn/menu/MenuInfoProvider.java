package com.meituan.android.qcsc.business.mrn.menu;

import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.order.model.trip.enterprise.StaffBindInfo;

/**
 * What the script's user menu shows of the native state: the user's enterprise binding and the
 * city the user is in.
 */
public interface MenuInfoProvider {

    /** The enterprise binding of the signed-in user, null until it is known. */
    StaffBindInfo getEnterpriseConfig();

    /** The located city, null until the location gave one. */
    CityInfo2 getCityLocation();
}
