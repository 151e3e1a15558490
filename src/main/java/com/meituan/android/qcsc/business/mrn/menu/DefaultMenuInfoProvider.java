package com.meituan.android.qcsc.business.mrn.menu;

import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.order.enterprise.EnterpriseManager;
import com.meituan.android.qcsc.business.order.model.trip.enterprise.StaffBindInfo;

/**
 * The app's own answers: the binding the enterprise check keeps and the city the city holder keeps.
 */
public class DefaultMenuInfoProvider implements MenuInfoProvider {

    @Override
    public StaffBindInfo getEnterpriseConfig() {
        return EnterpriseManager.getInstance().getEnterpriseInfo();
    }

    @Override
    public CityInfo2 getCityLocation() {
        return CityHolder.getInstance().getLocationCity();
    }
}
