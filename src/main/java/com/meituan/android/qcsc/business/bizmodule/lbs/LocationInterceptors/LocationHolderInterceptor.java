/*
 * Keeps the latest usable location on hand: each accepted fix is forwarded to
 * MrnLocationLifecycleListener and, when an application is available, saved as lat/lng JSON in
 * shared storage. A fix is accepted when it is valid itself, or when the SDK's last location is
 * also invalid. This stops a bad fix from replacing a good one. The location is always returned
 * unchanged, and the single instance comes from HolderInterceptorHolder.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors;

import android.support.annotation.NonNull;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationInterceptor;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.mrnlocation.MrnLocationLifecycleListener;
import com.meituan.android.singleton.ApplicationSingleton;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationHolderInterceptor implements LocationInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared-storage key whose value is overwritten with the JSON text of each accepted fix's lat
     * and lng.
     */
    public static final String USER_LOCATION_KEY = "qcs_user_location";

    public LocationHolderInterceptor() {
    }

    @Override
    public QcsLocation intercept(@NonNull @NotNull QcsLocation qcsLocation) {
        if (PatchProxy.isSupport(new Object[]{qcsLocation}, this, changeQuickRedirect, 14359017)) {
            return (QcsLocation) PatchProxy.accessDispatch(new Object[]{qcsLocation}, this, changeQuickRedirect, 14359017);
        }

        // 当前定位有效，或上次定位也无效时才更新保存的位置
        if (qcsLocation.isValidLocation() || !LocationEngine.getSdk().getLastLocation().isValidLocation()) {

            MrnLocationLifecycleListener.getInstance().forwardLocation(qcsLocation);
            // Without an application the fix is still forwarded, but it is not persisted.
            if (ApplicationSingleton.getApplication() != null) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("lat",qcsLocation.getLatitude());
                    json.put("lng",qcsLocation.getLongitude());
                    // JSON is built and stored only after forwarding, so a JSON failure does not
                    // stop the forward.
                    StorageUtil.putSharedValue(ApplicationSingleton.getApplication(), USER_LOCATION_KEY, json.toString(), 0);
                } catch (JSONException e) {
                    ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationHolderInterceptor", "com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationHolderInterceptor.intercept(com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation)");
                    e.printStackTrace();
                }

            }

        }
        return qcsLocation;
    }


    public static LocationHolderInterceptor getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8648405) ? (LocationHolderInterceptor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8648405) : HolderInterceptorHolder.getInstance();
    }

    @Override
    public void reset() {

    }

    public static class HolderInterceptorHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built once when HolderInterceptorHolder is initialized and shared by every getInstance()
         * caller.
         */
        public static final LocationHolderInterceptor INSTANCE = new LocationHolderInterceptor();

        public static LocationHolderInterceptor getInstance() {
            return INSTANCE;
        }
    }
}
