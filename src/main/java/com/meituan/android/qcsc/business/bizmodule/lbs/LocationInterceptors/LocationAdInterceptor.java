/*
 * Sends one analytics event with the user's coordinates the first time a usable location arrives
 * after enable(). It then turns itself off. intercept() never alters the location and always
 * returns the object it was given, so this interceptor can sit anywhere in a chain. Each report
 * goes to two places: an Alita run event with lat and lng, and an index key saved through
 * QcscOperationReporter. The single shared instance comes from AdInterceptorHolder.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors;

import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.alita.QcscAlitaManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationInterceptor;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.monitor.QcscOperationReporter;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class LocationAdInterceptor implements LocationInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false, so nothing is reported until enable() is called. After one report, intercept()
     * sets it back to false.
     */
    public boolean enabled;

    public LocationAdInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2803318)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2803318);
            return;
        }
        this.enabled = false;
    }

    public static LocationAdInterceptor getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8332197) ? (LocationAdInterceptor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8332197) : AdInterceptorHolder.getInstance();
    }

    @Override
    public void reset() {

    }

    @Override
    public QcsLocation intercept(@NonNull @NotNull QcsLocation qcsLocation) {
        if (PatchProxy.isSupport(new Object[]{qcsLocation}, this, changeQuickRedirect, 12951504)) {
            return (QcsLocation) PatchProxy.accessDispatch(new Object[]{qcsLocation}, this, changeQuickRedirect, 12951504);
        }

        // A disabled interceptor, an invalid fix or an unavailable user position passes the
        // location through and leaves enabled as it was. A later usable fix can therefore still
        // trigger the report.
        if (!this.enabled || !qcsLocation.isValidLocation() || !ComUserPosition.getInstance().isLocationAvailable()) {
            return qcsLocation;
        }

        // 只上报一次，上报后关闭
        reportLocation(qcsLocation);
        // Disabling after the report means a second enable() is needed for another event.
        disable();
        return qcsLocation;
    }

    public final void reportLocation(@NonNull @NotNull QcsLocation qcsLocation) {
        if (PatchProxy.isSupport(new Object[]{qcsLocation}, this, changeQuickRedirect, 2616904)) {
            PatchProxy.accessDispatch(new Object[]{qcsLocation}, this, changeQuickRedirect, 2616904);
            return;
        }

        // The coordinates travel as the custom params lat and lng of the run event.
        Map<String, Object> customParamsMap = new HashMap<>();
        customParamsMap.put("lat", qcsLocation.getLatitude());
        customParamsMap.put("lng", qcsLocation.getLongitude());
        QcscAlitaManager.getInstance().buildAndSendRunEvent(
                "alita_qcsc-advertisement-homepagepopup",
                "MV",
                "b_qcs_get_location",
                "",
                customParamsMap
        );

        // Runs on each report, right after the analytics event is sent.
        QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_gpssuccess_key");
    }

    public void enable() {
        this.enabled = true;
    }

    public void disable() {
        this.enabled = false;
    }

    public static class AdInterceptorHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built once when AdInterceptorHolder is initialized; getInstance() returns it unless a
         * redirect supplies another object.
         */
        public static final LocationAdInterceptor INSTANCE = new LocationAdInterceptor();

        public static LocationAdInterceptor getInstance() {
            return INSTANCE;
        }
    }
}
