package com.meituan.qcs.c.android.msc;

import com.meituan.android.qcsc.business.im.common.l;
import com.meituan.msc.extern.g;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * All values come from the current location; the city getters return the located city.
 */
public class LocationCityController implements g {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Double a() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14910181)) {
            return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14910181);
        }
        // a and b read the location's d() and c() respectively; both can be null because they
        // return Double.
        return com.meituan.android.qcsc.business.bizmodule.lbs.location.a.e().c().d();
    }

    @Override
    public Double b() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10320119)) {
            return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10320119);
        }
        return com.meituan.android.qcsc.business.bizmodule.lbs.location.a.e().c().c();
    }

    @Override
    public long getLocateCityId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14127911)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14127911)).longValue();
        }
        return l.d(com.meituan.android.qcsc.business.bizmodule.lbs.location.a.e().c().a());
    }

    @Override
    public String getLocateCityName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6733648)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6733648);
        }
        return com.meituan.android.qcsc.business.bizmodule.lbs.location.a.e().c().b();
    }

    @Override
    public long getCityId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10827600)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10827600)).longValue();
        }
        // Returns the located city, so a selected city is never reported separately.
        return getLocateCityId();
    }

    @Override
    public String getCityName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16773596)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16773596);
        }
        return getLocateCityName();
    }
}
