/*
 * Builds a GetCacheLocationResponse from an MtLocation. buildCacheLocationResponse copies the
 * speed, accuracy, altitude, provider and timestamp fields, then calls fillLocationInfo to fill
 * the `_mt` extra block with address, floor, POI and city data. fillCoordinates is separate: it
 * writes latitude and longitude in a requested coordinate system, and buildCacheLocationResponse
 * does not call it, so callers invoke it themselves. Each method first offers its arguments to
 * PatchProxy; if a patch claims the call, the patch's result is used and the body is skipped.
 */
package com.meituan.msi.location.api;

import android.os.Build;
import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.location.LocationInfoHelper;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.MsiConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CacheLocationConverter {
    /**
     * Shared by every method of this class; each copies it to a local and passes it to PatchProxy
     * to decide whether a patch takes over the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void fillLocationInfo(GetCacheLocationResponse cacheLocationResponse, MtLocation mtLocation) {
        Object[] args = {cacheLocationResponse, mtLocation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch claims this call it runs instead of the body, and the method returns
        // without touching the response here.
        if (PatchProxy.isSupport(args, null, redirect, 3462245)) {
            PatchProxy.accessDispatch(args, null, redirect, 3462245);
            return;
        }
        // `_mt` is replaced before the null check, so a null location still leaves an empty extra
        // block rather than a missing or stale one.
        cacheLocationResponse._mt = new GetCacheLocationResponse.LocationExtra();

        if (mtLocation == null) {
            MsiLogger.log("geo info is null");
            return;
        }

        //adcode
        cacheLocationResponse._mt.adcode = LocationInfoHelper.getAdcode(mtLocation);

        // The address comes from one of two sources, chosen by the useMtAddress config flag: the
        // location's getMtAddress(), or the "mtaddress" entry of its extras Bundle. A missing
        // Bundle or entry leaves mtAddress null.
        MTAddress mtAddress = null;
        if (MsiConfigManager.getConfig().useMtAddress) {
            mtAddress = mtLocation.getMtAddress();
        } else {

            Bundle bundle = mtLocation.getExtras();
            if (bundle != null) {
                mtAddress = (MTAddress) bundle.get("mtaddress");
            }
        }
        // With no address, all of these fields keep their defaults; the floor, POI and city fields
        // below are filled either way.
        if (null != mtAddress) {
            cacheLocationResponse._mt.country = mtAddress.getCountry();
            cacheLocationResponse._mt.city = mtAddress.getCity();
            cacheLocationResponse._mt.province = mtAddress.getProvince();
            cacheLocationResponse._mt.district = mtAddress.getDistrict();
            cacheLocationResponse._mt.detail = mtAddress.getDetail();
            cacheLocationResponse._mt.towncode = mtAddress.getTownCode();
            cacheLocationResponse._mt.townCode = mtAddress.getTownCode();
            cacheLocationResponse._mt.township = mtAddress.getTownShip();
            cacheLocationResponse._mt.simpleDistrict = mtAddress.getSimpleDistrict();
            cacheLocationResponse._mt.formattedDetail = mtAddress.getFormattedDetail();
            cacheLocationResponse._mt.formattedDetailType = mtAddress.getFormattedDetailType();
            cacheLocationResponse._mt.formattedDetailId = mtAddress.getFormattedDetailId();

        }

        cacheLocationResponse._mt.floor = LocationInfoHelper.getFloor(mtLocation);
        cacheLocationResponse._mt.direction = mtLocation.getBearing();
        cacheLocationResponse._mt.aois = LocationInfoHelper.getAois(mtLocation);
        //relatedpoi
        List<MsiLocation.PoiInfo> pois = LocationInfoHelper.getPois(mtLocation);
        cacheLocationResponse._mt.indoors = LocationInfoHelper.getIndoors(pois);
        cacheLocationResponse._mt.pois = pois;
        cacheLocationResponse._mt.openCity = LocationInfoHelper.getOpenCity(mtLocation);
        cacheLocationResponse._mt.mall = LocationInfoHelper.getMall(mtLocation);
        cacheLocationResponse._mt.detailTypeName = LocationInfoHelper.getDetailTypeName(mtLocation);
    }

    public static void fillCoordinates(GetCacheLocationResponse cacheLocationResponse, String wanted, MtLocation mtLocation) {
        Object[] args = {cacheLocationResponse, wanted, mtLocation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3957332)) {
            PatchProxy.accessDispatch(args, null, redirect, 3957332);
            return;
        }
        // Index 0 of the returned pair goes to longitude and index 1 to latitude; for example,
        // {116.4, 39.9} gives latitude 39.9 and longitude 116.4.
        double[] cache = LocationInfoHelper.convertCoordinates(wanted, mtLocation);
        cacheLocationResponse.latitude = cache[1];
        cacheLocationResponse.longitude = cache[0];
    }

    public static GetCacheLocationResponse buildCacheLocationResponse(MtLocation location) {
        Object[] args = {location};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1972081)) {
            return (GetCacheLocationResponse) PatchProxy.accessDispatch(args, null, redirect, 1972081);
        }
        GetCacheLocationResponse response = new GetCacheLocationResponse();
        // A null location returns a response whose fields are all defaults and whose `_mt` is
        // null, because fillLocationInfo is never reached.
        if (location == null) {
            return response;
        }
        response.speed = location.getSpeed();
        response.accuracy = location.getAccuracy();
        response.altitude = location.getAltitude();
        // The vertical accuracy getter is read only on API level 26 and up; older devices report
        // 0f.
        if (Build.VERSION.SDK_INT >= 26) {
            response.verticalAccuracy = location.getVerticalAccuracyMeters();
        } else {
            response.verticalAccuracy = 0f;
        }
        response.horizontalAccuracy = 0;
        response.provider = LocationInfoHelper.getProvider(location);
        response._mtGotTimestamp = LocationInfoHelper.getGotTimestamp(location);
        response.mtTimestamp = LocationInfoHelper.getMtTimestamp(location);
        // The extra block is filled last; coordinates are not set here.
        CacheLocationConverter.fillLocationInfo(response, location);
        return response;
    }

}
