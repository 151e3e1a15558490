/*
 * Location interceptor that, for each location passed to intercept, updates the city location
 * cache and logs how long locations keep arriving while the base SDK is inactive.
 * reportLocationData tracks two phases through the static backgroundTimestamp. The first location
 * seen while inactive stamps the start time, and the first location after the SDK becomes active
 * again logs a summary with the elapsed span and clears the stamp. getInstance returns one shared
 * instance held by BusinessInterceptorHolder, and lastElapsedTime is kept separately through
 * recordElapsedTime and resetElapsedTime.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityLocationManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReporter;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationInterceptor;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder;
import com.meituan.android.qcsc.business.order.model.order.OrderInfo;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.time.SntpClock;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationBusinessInterceptor implements LocationInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the background start time is shared by all instances; 0 means no inactive phase
     * is being tracked.
     */
    public static long backgroundTimestamp = 0L;
    public boolean active;
    /**
     * -1 means no time has been recorded; otherwise it holds a SystemClock.elapsedRealtime value,
     * which counts from boot and is unaffected by wall-clock changes.
     */
    public long lastElapsedTime;

    public LocationBusinessInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10596792)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10596792);
            return;
        }
        // active starts true, and reset sets it back to true.
        this.active = true;
        this.lastElapsedTime = -1;
    }

    public static LocationBusinessInterceptor getInstance() {
        // Unless a patch answers the call, returns the holder's single instance.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3923677) ? (LocationBusinessInterceptor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3923677) : BusinessInterceptorHolder.getInstance();
    }

    @Override
    public void reset() {
        this.active = true;
    }

    @Override
    public QcsLocation intercept(@NonNull @NotNull QcsLocation qcsLocation) {
        if (PatchProxy.isSupport(new Object[]{qcsLocation}, this, changeQuickRedirect, 40906)) {
            return (QcsLocation) PatchProxy.accessDispatch(new Object[]{qcsLocation}, this, changeQuickRedirect, 40906);
        }
        try {
            /* 更新城市定位信息 */
            CityLocationManager.getInstance().updateLocation(qcsLocation);

            /* APP Stop/Start status location report */
            reportLocationData();
        } catch (Throwable throwable) {
            ErrorLogger.Instance.logException(throwable, "com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationBusinessInterceptor", "com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationBusinessInterceptor.intercept(com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation)");
        }
        return qcsLocation;
    }

    /**
     * 根据前后台状态记录后台定位时间，后台且无订单时上报日志
     */
    public final void reportLocationData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2175330)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2175330);
            return;
        }
        // Runs while the base SDK is inactive (the app is in the background): it records when this
        // phase began and logs when there is no order and no report end time.
        if (StatusHolder.getInstance().isBaseSdkInactive()) {
            // Only the first location of an inactive phase sets the stamp; later ones keep the
            // earlier start time.
            if (0 == backgroundTimestamp) {
                backgroundTimestamp = SntpClock.currentTimeMillis();
            }
            boolean hasReportEndTime = LocationReporter.getInstance().hasReportEndTime();
            // This log is written for every location received while inactive with no order and no
            // report end time, not just once per phase.
            if (LocationReporter.getInstance().getOrderInfo() == null &&
                    !hasReportEndTime) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("order", "noOrder");
                    jsonObject.put("isDelayLocationReport", "false");
                    QcscLogUtil.logErrorMessage("backgroundLocationShouldClose", AppUtils.getEnvironmentInfo(ContextSingleton.getContext().getApplicationContext()),
                            jsonObject.toString());

                } catch (
                        JSONException e) {
                    ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationBusinessInterceptor", "com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationBusinessInterceptor.reportLocationData()");
                }
            }
            // Returns early, so the summary below runs only after the SDK becomes active again.
            return;
        }

        // A positive stamp means an inactive phase has just ended with this location. For example,
        // if the stamp is 1,000,000 and the current time is 1,060,000, backLocationTime is 60,000.
        if (backgroundTimestamp > 0L) {
            try {
                JSONObject jsonObject = new JSONObject();
                OrderInfo orderInfo = LocationReporter.getInstance().getOrderInfo();
                // Order fields are added only when an order exists; the time fields are written in
                // every case.
                if (orderInfo != null) {
                    jsonObject.put("orderId", orderInfo.orderId);
                    jsonObject.put("order", GsonHelper.getGson().toJson(orderInfo));
                }

                long currentTimeMillis = SntpClock.currentTimeMillis();
                jsonObject.put("currentTime", currentTimeMillis);
                jsonObject.put("backLocationTime", currentTimeMillis - backgroundTimestamp);
                jsonObject.put("backGroundTimeStamp", backgroundTimestamp);
                // Here the flag is the actual hasReportEndTime result, whereas the inactive branch
                // writes the string "false".
                jsonObject.put("isDelayLocationReport", LocationReporter.getInstance().hasReportEndTime());
                QcscLogUtil.logErrorMessage("backgroundLocationShouldClose", AppUtils.getEnvironmentInfo(ContextSingleton.getContext().getApplicationContext()),
                        jsonObject.toString());
            } catch (JSONException e) {
                ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationBusinessInterceptor", "com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationBusinessInterceptor.reportLocationData()");
            }
            // Cleared even when building the JSON failed, so the next inactive phase starts a fresh
            // timestamp.
            backgroundTimestamp = 0L;
        }
    }

    public void resetElapsedTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16487539)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16487539);
        } else {
            this.lastElapsedTime = -1;
        }
    }

    /**
     * Stores the current boot-relative time; resetElapsedTime puts back the -1 sentinel.
     */
    public void recordElapsedTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3234154)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3234154);
        } else {
            this.lastElapsedTime = SystemClock.elapsedRealtime();
        }
    }

    public static class BusinessInterceptorHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created once, when the holder class is initialized, which the first getInstance call
         * triggers.
         */
        public static final LocationBusinessInterceptor INSTANCE = new LocationBusinessInterceptor();

        public static LocationBusinessInterceptor getInstance() {
            return INSTANCE;
        }
    }
}
