/*
 * Supplies MSC's HostLocationProvider with the city the app currently holds. Every getter reads
 * CityHolder's current city on each call, so nothing is cached here and the values follow whatever
 * city CityHolder has at that moment. The two plain city getters delegate to their locate
 * counterparts, so MSC sees one id and one name for both.
 */
package com.meituan.qcs.c.android.msc;

import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.im.common.ParseUtil;
import com.meituan.msc.extern.HostLocationProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationCityController implements HostLocationProvider {

    /**
     * This slot is read by every method below. When PatchProxy.isSupport reports a replacement for
     * a method's id, the call goes to PatchProxy.accessDispatch and its result is returned instead
     * of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Double getCurrentLatitude() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14910181)) {
            return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14910181);
        }
        // getCurrentLatitude and getCurrentLongitude read the current city's latitude and longitude; before a city is located they
        // are the default city's.
        return CityHolder.getInstance().getCurrentCity().getLat();
    }

    @Override
    public Double getCurrentLongitude() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10320119)) {
            return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10320119);
        }
        return CityHolder.getInstance().getCurrentCity().getLng();
    }

    @Override
    public long getLocateCityId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14127911)) {
            // A dispatched replacement returns a boxed Long, which is unboxed here to fit the long
            // return type.
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14127911)).longValue();
        }
        // The city id is converted with ParseUtil.getLong because MSC expects a long; whatever
        // that helper returns for an id it cannot parse is what MSC receives.
        return ParseUtil.getLong(CityHolder.getInstance().getCurrentCity().getCityId());
    }

    @Override
    public String getLocateCityName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6733648)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6733648);
        }
        return CityHolder.getInstance().getCurrentCity().getCityName();
    }

    @Override
    public long getCityId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10827600)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10827600)).longValue();
        }
        // Returns the same value as getLocateCityId, so this provider makes no distinction between
        // a chosen city and the located one.
        return getLocateCityId();
    }

    @Override
    public String getCityName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16773596)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16773596);
        }
        // Calls getLocateCityName instead of reading CityHolder directly, so a replacement
        // dispatched for getLocateCityName also changes this result.
        return getLocateCityName();
    }
}
