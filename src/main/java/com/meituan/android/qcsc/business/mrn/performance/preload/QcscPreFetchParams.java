/*
 * Answers a prefetch library's requests for business parameters: it gives the fixed business name
 * "QCSC" and, by parameter name, the current city id, the user position as JSON text, or the
 * device UUID. Each value is looked up fresh on every call from the location cache, the user
 * position singleton or the application context, and the instance keeps no state of its own.
 */
package com.meituan.android.qcsc.business.mrn.performance.preload;

import android.content.Context;

import com.dianping.prenetwork.interceptors.IPrefetchBusinessParams;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationCache;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.UuidUtils;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Prefetch参数配置
 */
public class QcscPreFetchParams implements IPrefetchBusinessParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String a(String paramType) {
        if (PatchProxy.isSupport(new Object[]{paramType}, this, changeQuickRedirect, false, "acd65f3f129ae68beb1d59dff60f9aa8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{paramType}, this, changeQuickRedirect, false, "acd65f3f129ae68beb1d59dff60f9aa8");
        }

        // Names match exactly and case-sensitively, so "uuid" falls through to null; a null
        // paramType throws NullPointerException at this string switch.
        switch (paramType) {
            case "cityId":
                return LocationCache.getCityId();
            case "uPosition":
                return ComUserPosition.getInstance().getPositionJson().toString();
            case "UUID":
                // Gives an empty string instead of null when no application context is available,
                // so the "UUID" name still yields a value.
                final Context applicationContext = AppContextHolder.getApplication().getApplicationContext();
                if (applicationContext != null) {
                    return UuidUtils.getUuid(applicationContext);
                }
                return "";
        }
        // Any name other than the three handled cases returns null.
        return null;
    }

    @Override
    public String a() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6833240c953fd70b1551d4a927c85944", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6833240c953fd70b1551d4a927c85944");
        }
        // Fixed business identifier returned whenever no patch replaces this method.
        return "QCSC";
    }
}
